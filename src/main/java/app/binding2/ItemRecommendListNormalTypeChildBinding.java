/*
 * Declares the binding for the item_recommend_list_normal_type_child layout. A subclass
 * constructor hands in a rounded-corner image, four text views and a FrameLayout, all kept in
 * final fields, along with a bindable IView that the subclass's setViewModel() fills. Both static
 * inflate() overloads resolve to ViewDataBinding.inflateInternal() with
 * R.layout.item_recommend_list_normal_type_child.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.image.RounderCornerImageView;
import com.garletix.qsbase.mvvm.IView;

public abstract class ItemRecommendListNormalTypeChildBinding extends ViewDataBinding {
    @NonNull
    public final RounderCornerImageView cornerImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView tagText;
    @NonNull
    public final FrameLayout container;
    /**
     * Null until setViewModel() runs.
     */
    @Bindable
    public IView viewModel;

    /**
     * The four TextViews share a type and arrive by position. A caller that swaps two of them
     * still compiles but places each text in the wrong field, and nothing is null-checked.
     */
    public ItemRecommendListNormalTypeChildBinding(Object _bindingComponent, View _root, int _localFieldCount, RounderCornerImageView cornerImage, TextView titleText, TextView subtitleText, TextView priceText, TextView tagText, FrameLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cornerImage = cornerImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.tagText = tagText;
        this.container = container;
    }

    @NonNull
    public static ItemRecommendListNormalTypeChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, passing the component returned by DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemRecommendListNormalTypeChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The return type is inferred from this method's declaration, so no cast is written.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_recommend_list_normal_type_child, root, attachToRoot, component);
    }

    public abstract void setViewModel(@Nullable IView viewModel);
}
