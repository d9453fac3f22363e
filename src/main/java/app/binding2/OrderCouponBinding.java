/*
 * Base binding for the order coupon layout: it exposes its views as final fields and has two
 * bindable properties, viewModel for clicks and coupon, a PurchaseSummary that supplies the
 * displayed values. A subclass implements both setters. The inflate methods build that subclass
 * from R.layout.fragment_order_coupon.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.order.pay.PurchaseSummary;
import com.prinerex.R;
import com.garletix.qsbase.common.widget.text.RelativeTextView;
import com.garletix.qsbase.mvvm.IView;

public abstract class OrderCouponBinding extends ViewDataBinding {
    @NonNull
    public final TextView couponAmount;
    @NonNull
    public final TextView couponTitle;
    @NonNull
    public final TextView couponValidity;
    @NonNull
    public final RelativeTextView couponDescription;
    @NonNull
    public final AppCompatTextView couponAction;
    @NonNull
    public final TextView couponType;
    @NonNull
    public final LinearLayout couponInfoContainer;
    @NonNull
    public final LinearLayout couponAboutContainer;
    /**
     * Assigning these public fields directly sets no dirty bit and requests no rebind; the
     * subclass setters add both.
     */
    @Bindable
    public IView viewModel;
    @Bindable
    public PurchaseSummary coupon;

    /**
     * Takes ten view arguments positionally; because several share the TextView type, a caller
     * that swaps two still compiles but fills the wrong field.
     */
    public OrderCouponBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView couponTypeIcon, TextView couponAmount, TextView couponTitle, TextView couponValidity, TextView couponTypeLabel, RelativeTextView couponDescription, AppCompatTextView couponAction, TextView couponType, LinearLayout couponInfoContainer, LinearLayout couponAboutContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.couponAmount = couponAmount;
        this.couponTitle = couponTitle;
        this.couponValidity = couponValidity;
        this.couponDescription = couponDescription;
        this.couponAction = couponAction;
        this.couponType = couponType;
        this.couponInfoContainer = couponInfoContainer;
        this.couponAboutContainer = couponAboutContainer;
    }

    public abstract void setViewModel(@Nullable IView viewModel);

    public abstract void setCoupon(@Nullable PurchaseSummary coupon);

    @NonNull
    public static OrderCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the overload below with DataBindingUtil.getDefaultComponent() as the component argument.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OrderCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast requires fragment_order_coupon to map to this binding type, failing with
        // ClassCastException otherwise; attachToRoot decides whether the inflated view is added to
        // root.
        return (OrderCouponBinding) inflateInternal(inflater, R.layout.fragment_order_coupon, root, attachToRoot, component);
    }
}
