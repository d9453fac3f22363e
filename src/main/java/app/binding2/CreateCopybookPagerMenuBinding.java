/*
 * Binds the copybook pager menu layout: a title text and four rounded images, each with its own
 * percent-sized frame, plus a bindable view model that a concrete subclass sets. Callers obtain an
 * instance through the static inflate methods, which inflate item_create_copybook_pager_menu and
 * cast the generated binding to this type. The constructor assigns views by parameter name, so a
 * subclass must pass the four images, then the title, then the four frames.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.image.RounderCornerImageView;
import com.garletix.qsbase.common.widget.percentlayout.PercentFrameLayout;
import com.garletix.qsbase.mvvm.IView;

public abstract class CreateCopybookPagerMenuBinding extends ViewDataBinding {
    @NonNull public final RounderCornerImageView firstImage;
    @NonNull public final PercentFrameLayout firstFrame;
    @NonNull public final RounderCornerImageView fourthImage;
    @NonNull public final PercentFrameLayout fourthFrame;
    @NonNull public final RounderCornerImageView secondImage;
    @NonNull public final PercentFrameLayout secondFrame;
    @NonNull public final TextView titleText;
    @NonNull public final RounderCornerImageView thirdImage;
    @NonNull public final PercentFrameLayout thirdFrame;

    @Bindable
    public IView viewModel;

    /**
     * The argument order (images, title, frames) is the contract with subclasses; the order in
     * which the fields are declared above has no effect.
     */
    public CreateCopybookPagerMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RounderCornerImageView firstImage
            , RounderCornerImageView secondImage
            , RounderCornerImageView thirdImage
            , RounderCornerImageView fourthImage
            , TextView titleText
            , PercentFrameLayout firstFrame
            , PercentFrameLayout secondFrame
            , PercentFrameLayout thirdFrame
            , PercentFrameLayout fourthFrame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.titleText = titleText;
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.thirdFrame = thirdFrame;
        this.fourthFrame = fourthFrame;
    }

    public abstract void setViewModel(@Nullable IView ViewModel);

    /**
     * Supplies DataBindingUtil's default component so callers need not pass one; the four-argument
     * overload does the work.
     */
    @NonNull
    public static CreateCopybookPagerMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static CreateCopybookPagerMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout and builds the binding registered for it. The cast
        // assumes that binding extends this class; if it does not, a ClassCastException is thrown
        // here.
        return (CreateCopybookPagerMenuBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_create_copybook_pager_menu, root, attachToRoot, bindingComponent);
    }
}
