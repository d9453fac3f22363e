/*
 * Abstract data-binding holder for one coupon item. The constructor keeps the seven views in final
 * fields, so they stay fixed for the life of the binding. mViewModel is the only value that can
 * change, and a subclass decides how it is assigned through setView.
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
 * Binds a coupon to get in the shop (item_coupon_get_shopping). The views are fixed at
 * construction; clicks on viewBase go to the view set by setView.
 */
public abstract class BaseCouponItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView tagImage;

    @NonNull
    public final TextView conditionText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final View viewBase;

    @Bindable
    public IView mViewModel;

    public BaseCouponItemBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView tagImage
        , TextView conditionText
        , TextView nameText
        , TextView priceText
        , TextView actionText
        , TextView dateText
        , View viewBase
    ) {
        // localFieldCount goes straight to ViewDataBinding, which uses it to size its tracking of
        // observed local fields.
        super(bindingComponent, root, localFieldCount);
        this.tagImage = tagImage;
        this.conditionText = conditionText;
        this.nameText = nameText;
        this.priceText = priceText;
        this.actionText = actionText;
        this.dateText = dateText;
        this.viewBase = viewBase;
    }

    /**
     * Abstract: a subclass decides how the given IView, null allowed, is stored and how the layout
     * is refreshed.
     */
    public abstract void setView(@Nullable IView view);
}
