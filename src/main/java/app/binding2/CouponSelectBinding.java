/*
 * Abstract data-binding holder for one selectable coupon row. The constructor keeps the eight
 * views in final fields, so they stay fixed for the life of the binding. viewModel is the only
 * value that can change, and a subclass decides how it is assigned through setViewModel. Unlike
 * the coupon-get binding, it adds checkImage and ruleText.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.garletix.qsbase.mvvm.IView;

/**
 * Binds a coupon to pick for an order (item_coupon_select_shopping). Clicks on selectImage and
 * moreInfoView go to the view model.
 */
public abstract class CouponSelectBinding extends ViewDataBinding {

    @NonNull
    public final ImageView checkImage;

    @NonNull
    public final ImageView selectImage;

    @NonNull
    public final TextView conditionText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView ruleText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final View moreInfoView;

    @Bindable
    public IView viewModel;

    public CouponSelectBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView checkImage
        , ImageView selectImage
        , TextView conditionText
        , TextView nameText
        , TextView ruleText
        , TextView priceText
        , TextView dateText
        , View moreInfoView
    ) {
        // localFieldCount is passed through to ViewDataBinding, which sizes its observed-field
        // tracking from it.
        super(bindingComponent, root, localFieldCount);
        this.checkImage = checkImage;
        this.selectImage = selectImage;
        this.conditionText = conditionText;
        this.nameText = nameText;
        this.ruleText = ruleText;
        this.priceText = priceText;
        this.dateText = dateText;
        this.moreInfoView = moreInfoView;
    }

    /**
     * Abstract: a subclass chooses how the IView, which may be null, is stored and how the layout
     * is refreshed.
     */
    public abstract void setViewModel(@Nullable IView viewModel);
}
