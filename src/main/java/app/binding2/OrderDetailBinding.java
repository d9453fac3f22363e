/*
 * Declares the typed view holder for the order detail screen. It keeps final references to the
 * layout's scroll view, text views, four step containers, content area and footer, plus three
 * bindable values: a view callback, the order summary model and a progress float. Callers get an
 * instance from inflate, which inflates R.layout.activity_order_detail through the data binding
 * library and casts the result to this type. Data then goes in through the three abstract setters.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.view.ObservableScrollView;
import com.garletix.qsbase.mvvm.IView;

import app.order.pay.PurchaseSummary;
import androidx.databinding.DataBindingUtil;

public abstract class OrderDetailBinding extends ViewDataBinding {


    @NonNull
    public final ObservableScrollView scrollView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final com.garletix.qsbase.common.widget.text.RelativeTextView priceView;

    @NonNull
    public final TextView priceLabel;

    @NonNull
    public final com.garletix.qsbase.common.widget.text.RelativeTextView originalPriceView;

    @NonNull
    public final TextView statusView;

    @NonNull
    public final TextView orderNumberView;

    @NonNull
    public final com.garletix.qsbase.common.widget.text.RelativeTextView addressView;

    @NonNull
    public final TextView dateView;

    @NonNull
    public final FrameLayout stepOneLayout;

    @NonNull
    public final FrameLayout stepTwoLayout;

    @NonNull
    public final FrameLayout stepThreeLayout;

    @NonNull
    public final FrameLayout stepFourLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final FrameLayout footerLayout;

    /**
     * The bindable fields are public. In the Impl classes of this package, though, only the
     * setters also set dirty bits and call requestRebind, so a direct write to a field reaches the
     * views only on some later rebind.
     */
    @Bindable
    public IView mViewCallback;

    @Bindable
    public PurchaseSummary mOrderModel;

    @Bindable
    public float mProgress;

    /**
     * Each view argument is stored once in a final field. localFieldCount is passed straight to
     * ViewDataBinding, which uses it for its slots of observed local fields.
     */
    public OrderDetailBinding(Object bindingComponent, View root, int localFieldCount
        , ObservableScrollView scrollView
        , TextView titleView
        , com.garletix.qsbase.common.widget.text.RelativeTextView priceView
        , TextView priceLabel
        , com.garletix.qsbase.common.widget.text.RelativeTextView originalPriceView
        , TextView statusView
        , TextView orderNumberView
        , com.garletix.qsbase.common.widget.text.RelativeTextView addressView
        , TextView dateView
        , FrameLayout stepOneLayout
        , FrameLayout stepTwoLayout
        , FrameLayout stepThreeLayout
        , FrameLayout stepFourLayout
        , ConstraintLayout contentLayout
        , FrameLayout footerLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.titleView = titleView;
        this.priceView = priceView;
        this.priceLabel = priceLabel;
        this.originalPriceView = originalPriceView;
        this.statusView = statusView;
        this.orderNumberView = orderNumberView;
        this.addressView = addressView;
        this.dateView = dateView;
        this.stepOneLayout = stepOneLayout;
        this.stepTwoLayout = stepTwoLayout;
        this.stepThreeLayout = stepThreeLayout;
        this.stepFourLayout = stepFourLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
    }

    @NonNull
    public static OrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the default component registered with DataBindingUtil, which is null unless one was
        // set, then delegates to the four-argument overload.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast holds only if the layout's generated binding is this class or a subclass;
        // otherwise it throws ClassCastException. With attachToParent true the new root view is
        // added to parent.
        return (OrderDetailBinding) inflateInternal(inflater, R.layout.activity_order_detail, parent, attachToParent, bindingComponent);
    }

    public abstract void setViewCallback(@Nullable IView viewCallback);

    public abstract void setOrderModel(@Nullable PurchaseSummary orderModel);

    /**
     * Progress is a primitive float, so unlike the two object setters it has no null case, and the
     * field reads 0 before any call.
     */
    public abstract void setProgress(float progress);

}
