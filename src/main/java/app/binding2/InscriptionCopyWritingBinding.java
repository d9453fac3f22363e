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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.common.handwrite.views.HandWriteView;
import com.garletix.qsbase.mvvm.IView;

/**
 * Base binding for the activity_inscription_copy_writing layout. It holds the layout's views as
 * final fields, and subclasses supply setViewModel.
 */
public abstract class InscriptionCopyWritingBinding extends ViewDataBinding {
    @NonNull public final ImageView eighthImage;
    @NonNull public final ImageView eleventhImage;
    @NonNull public final ImageView fifthImage;
    @NonNull public final ImageView firstImage;
    @NonNull public final LinearLayout firstLayout;
    @NonNull public final FrameLayout firstFrame;
    @NonNull public final TextView firstText;
    @NonNull public final ImageView fourthImage;
    @NonNull public final HandWriteView handWriteView;
    @NonNull public final ImageView ninthImage;
    @NonNull public final ImageView secondImage;
    @NonNull public final LinearLayout secondLayout;
    @NonNull public final FrameLayout secondFrame;
    @NonNull public final TextView secondText;
    @NonNull public final ImageView seventhImage;
    @NonNull public final ImageView sixthImage;
    @NonNull public final ImageView tenthImage;
    @NonNull public final FrameLayout thirdFrame;
    @NonNull public final ImageView thirdImage;
    @NonNull public final ImageView thirteenthImage;
    @NonNull public final ImageView twelfthImage;

    /**
     * Bindable, so implementations of setViewModel can announce changes to it through
     * notifyPropertyChanged.
     */
    @Bindable
    public IView viewModel;

    /**
     * This parameter order is the contract with subclass constructors. Many parameters share the
     * ImageView type, so swapping two of them still compiles but stores the wrong view.
     */
    public InscriptionCopyWritingBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView firstImage
            , ImageView secondImage
            , ImageView thirdImage
            , ImageView fourthImage
            , ImageView fifthImage
            , ImageView sixthImage
            , LinearLayout firstLayout
            , ImageView seventhImage
            , ImageView eighthImage
            , ImageView ninthImage
            , ImageView tenthImage
            , ImageView eleventhImage
            , ImageView twelfthImage
            , ImageView thirteenthImage
            , LinearLayout secondLayout
            , TextView firstText
            , TextView secondText
            , FrameLayout firstFrame
            , FrameLayout secondFrame
            , View view
            , HandWriteView handWriteView
            , FrameLayout thirdFrame
    ) {
        // The base class must be set up before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.sixthImage = sixthImage;
        this.firstLayout = firstLayout;
        this.seventhImage = seventhImage;
        this.eighthImage = eighthImage;
        this.ninthImage = ninthImage;
        this.tenthImage = tenthImage;
        this.eleventhImage = eleventhImage;
        this.twelfthImage = twelfthImage;
        this.thirteenthImage = thirteenthImage;
        this.secondLayout = secondLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.handWriteView = handWriteView;
        this.thirdFrame = thirdFrame;
    }

    public abstract void setViewModel(@Nullable IView ViewModel);

    @NonNull
    public static InscriptionCopyWritingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static InscriptionCopyWritingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast throws if this layout id maps to a different binding class.
        return (InscriptionCopyWritingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_inscription_copy_writing, root, attachToRoot, bindingComponent);
    }
}
