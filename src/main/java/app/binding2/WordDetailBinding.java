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
 * and rootFrame. viewModel is its only bindable property.
 */
public abstract class WordDetailBinding extends ViewDataBinding {
    @NonNull
    public final ImageView firstImage;
    @NonNull
    public final ImageView secondImage;
    @NonNull
    public final ImageView thirdImage;
    @NonNull
    public final ImageView fourthImage;
    @NonNull
    public final ImageView fifthImage;
    @NonNull
    public final ImageView sixthImage;
    @NonNull
    public final ImageView seventhImage;
    @NonNull
    public final ImageView eighthImage;
    @NonNull
    public final ImageView ninthImage;
    @NonNull
    public final ImageView tenthImage;
    @NonNull
    public final ImageView eleventhImage;
    @NonNull
    public final ImageView twelfthImage;
    @NonNull
    public final ImageView thirteenthImage;
    @NonNull
    public final ImageView fourteenthImage;
    @NonNull
    public final ImageView fifteenthImage;
    @NonNull
    public final ImageView sixteenthImage;
    @NonNull
    public final ImageView seventeenthImage;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView fourthText;
    @NonNull
    public final FrameLayout rootFrame;
    /**
     * Nullable. The setter is left to the subclass.
     */
    @Bindable
    public IView viewModel;

    /**
     * The 24 view arguments are positional: 17 images, then 4 texts, then frameLayout,
     * linearLayout and rootFrame. A subclass must pass them in exactly this order. Swapping two of
     * the same type compiles but binds the wrong view.
     */
    public WordDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage, ImageView fifthImage, ImageView sixthImage, ImageView seventhImage, ImageView eighthImage, ImageView ninthImage, ImageView tenthImage, ImageView eleventhImage, ImageView twelfthImage, ImageView thirteenthImage, ImageView fourteenthImage, ImageView fifteenthImage, ImageView sixteenthImage, ImageView seventeenthImage, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, FrameLayout frameLayout, LinearLayout linearLayout, FrameLayout rootFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.sixthImage = sixthImage;
        this.seventhImage = seventhImage;
        this.eighthImage = eighthImage;
        this.ninthImage = ninthImage;
        this.tenthImage = tenthImage;
        this.eleventhImage = eleventhImage;
        this.twelfthImage = twelfthImage;
        this.thirteenthImage = thirteenthImage;
        this.fourteenthImage = fourteenthImage;
        this.fifteenthImage = fifteenthImage;
        this.sixteenthImage = sixteenthImage;
        this.seventeenthImage = seventeenthImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.rootFrame = rootFrame;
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
        // The cast relies on activity_inscription_word_detail being bound to WordDetailBinding.
        return (WordDetailBinding) q(inflater, R.layout.activity_inscription_word_detail, root, attachToRoot, component);
    }
}
