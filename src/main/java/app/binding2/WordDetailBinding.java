/*
 * Keeps the views of a word detail screen as final fields, together with a bindable viewModel, and
 * inflates the layout into the concrete binding. A subclass passes every view to one long
 * constructor, which stores them here. That subclass also implements setViewModel. Callers
 * normally use the three-argument inflate, which fills in the default binding component and
 * returns the subclass cast to this type.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.mvvm.IView;

/**
 * Abstract binding for activity_inscription_word_detail, with seventeen ImageViews, four TextViews
 * and linePopup. viewModel is its only bindable property.
 */
public abstract class WordDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView binaryButton;
    /**
     * lineMark0 to lineMark5 and lineOption0 to lineOption5 are two parallel sets of six, each
     * field filled from its own constructor argument.
     */
    @NonNull
    public final ImageView lineMark0;
    @NonNull
    public final ImageView lineMark1;
    @NonNull
    public final ImageView lineMark2;
    @NonNull
    public final ImageView lineMark3;
    @NonNull
    public final ImageView lineMark4;
    @NonNull
    public final ImageView lineMark5;
    @NonNull
    public final ImageView lineOption0;
    @NonNull
    public final ImageView lineOption1;
    @NonNull
    public final ImageView lineOption2;
    @NonNull
    public final ImageView lineOption3;
    @NonNull
    public final ImageView lineOption4;
    @NonNull
    public final ImageView lineOption5;
    @NonNull
    public final ImageView lineToggle;
    @NonNull
    public final ImageView nextButton;
    @NonNull
    public final ImageView wordImage;
    @NonNull
    public final ImageView prevButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView copyButton;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView fourthText;
    /**
     * Filled from the final constructor argument; linePopupContent comes from the one just before
     * it.
     */
    @NonNull
    public final FrameLayout linePopup;
    @NonNull
    public final LinearLayout linePopupContent;
    /**
     * Assigning the field directly requests no rebind; setViewModel, implemented by the subclass,
     * is the path for updates.
     */
    @Bindable
    public IView viewModel;

    /**
     * The 24 view arguments are positional: 17 images, then 4 texts, then frameLayout,
     * linearLayout and linePopup. A subclass must pass them in exactly this order. Swapping two of
     * the same type compiles but binds the wrong view.
     */
    public WordDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView binaryButton, ImageView lineMark0, ImageView lineMark1, ImageView lineMark2, ImageView lineMark3, ImageView lineMark4, ImageView lineMark5, ImageView lineOption0, ImageView lineOption1, ImageView lineOption2, ImageView lineOption3, ImageView lineOption4, ImageView lineOption5, ImageView lineToggle, ImageView nextButton, ImageView wordImage, ImageView prevButton, TextView titleText, TextView copyButton, TextView thirdText, TextView fourthText, FrameLayout frameLayout, LinearLayout linePopupContent, FrameLayout linePopup) {
        // ViewDataBinding keeps the component, root and local field count; the view fields are
        // assigned only after it returns.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is taken exactly as passed, with no null check despite @NonNull, so a missing
        // view surfaces later as a NullPointerException.
        this.binaryButton = binaryButton;
        this.lineMark0 = lineMark0;
        this.lineMark1 = lineMark1;
        this.lineMark2 = lineMark2;
        this.lineMark3 = lineMark3;
        this.lineMark4 = lineMark4;
        this.lineMark5 = lineMark5;
        this.lineOption0 = lineOption0;
        this.lineOption1 = lineOption1;
        this.lineOption2 = lineOption2;
        this.lineOption3 = lineOption3;
        this.lineOption4 = lineOption4;
        this.lineOption5 = lineOption5;
        this.lineToggle = lineToggle;
        this.nextButton = nextButton;
        this.wordImage = wordImage;
        this.prevButton = prevButton;
        this.titleText = titleText;
        this.copyButton = copyButton;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.linePopup = linePopup;
        this.linePopupContent = linePopupContent;
    }

    public abstract void setViewModel(@Nullable IView viewModel);

    @NonNull
    public static WordDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the overload below with DataBindingUtil.getDefaultComponent() as the component argument.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static WordDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Casts what inflateInternal returns; a layout mapped to another binding type fails with
        // ClassCastException, and attachToRoot true adds the inflated view to root.
        return (WordDetailBinding) inflateInternal(inflater, R.layout.activity_inscription_word_detail, root, attachToRoot, component);
    }
}
