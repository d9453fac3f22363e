/*
 * Binds the order detail screen to three inputs: a PurchaseSummary, a scroll progress used as a 0
 * to 1 ratio, and an IView callback. Each setter sets its own bit in mDirtyFlags (0x1 model, 0x2
 * callback, 0x4 progress) and requests a rebind, while invalidateAll sets 0x8. executeBindings
 * takes and clears the flags under the lock, derives texts and visibilities from the model when
 * 0x9 is set, fades the header when 0xc is set, and attaches the four click listeners only on 0x8.
 * Source ids 1 and 2 forward the view to onViewClicked; ids 3 and 4 call activityFinish.
 */
package app.binding2;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.order.pay.PurchaseSummary;

import com.prinerex.common.http.model.resp.ModelOrderInfo;
import com.prinerex.generated.callback.OnClickListener;
import com.prinerex.view.ObservableScrollView;
import com.garletix.qsbase.common.widget.text.RelativeTextView;
import com.garletix.qsbase.mvvm.IView;

public class ActivityOrderDetailBindingImpl extends OrderDetailBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 17 to 19 are found by view id and go to the superclass as the scroll view and the
        // two frame containers; the remaining slots up to 16 are located through binding tags in
        // the 20-slot array.
        sViewsWithIds.put(com.prinerex.R.id.scroll_view, 17);
        sViewsWithIds.put(com.prinerex.R.id.vg_class_container, 18);
        sViewsWithIds.put(com.prinerex.R.id.vg_coupon_container, 19);
    }

    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout cbCoupon;
    @NonNull
    public final FrameLayout classesFrame;
    @NonNull
    public final ImageView classesView;
    @NonNull
    public final ImageView close;
    @Nullable
    public final View.OnClickListener backClickListener;
    @Nullable
    public final View.OnClickListener closeClickListener;
    @Nullable
    public final View.OnClickListener confirmClickListener;
    @Nullable
    public final View.OnClickListener couponClickListener;

    public ActivityOrderDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    @Override
    public void setOrderModel(@Nullable PurchaseSummary orderModel) {
        this.mOrderModel = orderModel;
        synchronized (this) {
            // Bit 0x1 falls inside the 0x9 mask that refreshes every model-driven text and
            // visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setProgress(float progress) {
        this.mProgress = progress;
        synchronized (this) {
            // Bit 0x4 falls inside the 0xc mask, so a progress change refreshes only the header
            // colour and the alphas, not the model-driven views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewCallback(@Nullable IView viewCallback) {
        this.mViewCallback = viewCallback;
        synchronized (this) {
            // No mask in executeBindings tests 0x2, so this rebind changes no view; the listeners
            // pick up the new callback when clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        IView viewCallback = this.mViewCallback;
        boolean viewCallbackJavaLangObjectNull = (viewCallback) != (null);
        // Ids 1 and 2 belong to the coupon and confirm listeners, ids 3 and 4 to the back and
        // close listeners, which both end the screen through the callback.
        switch (sourceId) {
            case 1: {
                if (viewCallbackJavaLangObjectNull) {
                    viewCallback.onViewClicked(view);
                }
                break;
            }
            case 2: {
                if (viewCallbackJavaLangObjectNull) {
                    viewCallback.onViewClicked(view);
                }
                break;
            }
            case 3: {
                if (viewCallbackJavaLangObjectNull) {
                    viewCallback.activityFinish();
                }
                break;
            }
            case 4: {
                if (viewCallbackJavaLangObjectNull) {
                    viewCallback.activityFinish();
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PurchaseSummary orderModel = this.mOrderModel;
        float progress = this.mProgress;
        // Non-zero when the model changed or everything was invalidated; it gates both the model
        // reads below and the view updates that use them.
        long orderModelDirty = dirtyFlags & 0x9L;
        ModelOrderInfo orderInfo = null;
        String priceSummary = null;
        // 0 equals View.VISIBLE, so the content layout stays shown unless the checks further down
        // hide it.
        int classFrameVisibility = 0;
        boolean orderComplete;
        int hasOrderVisibility;
        int hasOrderInvisibility;
        String ticketText;
        String priceText;
        String discountText;
        int orderCompleteVisibility;
        int couponVisibility;
        int pendingPaymentVisibility;
        String actionText;
        int canPayVisibility;

        if (orderModelDirty != 0) {
            float realTicket = 0F;
            boolean hasOrder;
            boolean canSelectCoupon;
            boolean pendingPayment;
            float couponOffsetAmount;
            boolean canPay;

            // A null model is treated as an empty order: texts stay null, every flag is false and
            // the coupon amount is 0, so each flag-based visibility below becomes GONE, or
            // INVISIBLE for the one built from hasOrderInvisibility.
            if (orderModel != null) {
                priceSummary = orderModel.getPriceSummary();
                hasOrder = orderModel.hasOrder();
                orderInfo = orderModel.getOrder();
                orderComplete = orderModel.isOrderComplete();
                canSelectCoupon = orderModel.canSelectCoupon();
                pendingPayment = orderModel.isOrderPendingPayment();
                couponOffsetAmount = orderModel.getCouponOffsetAmount();
                actionText = orderModel.getActionText();
                canPay = orderModel.canPay();
            } else {
                priceSummary = null;
                actionText = null;
                hasOrder = false;
                orderComplete = false;
                canSelectCoupon = false;
                pendingPayment = false;
                couponOffsetAmount = 0F;
                canPay = false;
            }

            // These branch bits live only in the local copy; of them only 0x400, set when the
            // order is not complete, is read again below, to decide whether to ask the model about
            // cancellation.
            if (orderModelDirty != 0) {
                if (hasOrder) {
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (orderComplete) {
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (canSelectCoupon) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (pendingPayment) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                if (canPay) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }

            hasOrderVisibility = hasOrder ? View.VISIBLE : View.GONE;
            // The no-order case differs between the two: stepThreeLayout collapses with GONE,
            // while stepFourLayout gets INVISIBLE and keeps its space in the layout.
            hasOrderInvisibility = hasOrder ? View.VISIBLE : View.INVISIBLE;
            orderCompleteVisibility = orderComplete ? View.VISIBLE : View.GONE;
            couponVisibility = canSelectCoupon ? View.VISIBLE : View.GONE;
            pendingPaymentVisibility = pendingPayment ? View.VISIBLE : View.GONE;
            String couponOffsetText = PurchaseSummary.formatAmount(couponOffsetAmount);
            canPayVisibility = canPay ? View.VISIBLE : View.GONE;

            float realPrice;
            // Without order info the ticket and price fall back to 0, so their texts show
            // formatted zeros rather than staying null.
            if (orderInfo != null) {
                realTicket = orderInfo.realTicket;
                realPrice = orderInfo.realPrice;
            } else {
                realPrice = 0F;
            }
            // The discount line is the has_discount string, fetched through addressView's
            // resources, followed by the formatted coupon offset.
            discountText = this.addressView.getResources().getString(com.prinerex.R.string.has_discount) + couponOffsetText;
            ticketText = PurchaseSummary.formatAmount(realTicket);
            priceText = PurchaseSummary.formatYuan(realPrice);
        } else {
            ticketText = null;
            priceText = null;
            actionText = null;
            discountText = null;
            hasOrderVisibility = 0;
            hasOrderInvisibility = 0;
            orderCompleteVisibility = 0;
            orderComplete = false;
            couponVisibility = 0;
            pendingPaymentVisibility = 0;
            canPayVisibility = 0;
        }

        // header background fades from transparent to white with the scroll progress
        int headerBackgroundColor = (dirtyFlags & 0xcL) != 0 ? ColorUtils.blendARGB(Color.TRANSPARENT, Color.WHITE, progress) : 0;

        boolean hideClassFrame;
        // A cancelled order also hides the class frame, but cancellation is asked for only when
        // the order is not complete; a complete order hides it anyway at the next step.
        if ((dirtyFlags & 0x400L) != 0 && orderModel != null) {
            hideClassFrame = orderModel.isOrderCanceled();
        } else {
            hideClassFrame = false;
        }
        long orderModelDirtyAfter = dirtyFlags & 0x9L;
        if (orderModelDirtyAfter != 0) {
            if (orderComplete) {
                hideClassFrame = true;
            }
            if (orderModelDirtyAfter != 0) {
                if (hideClassFrame) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if (hideClassFrame) {
                classFrameVisibility = View.GONE;
            }
        }

        if ((dirtyFlags & 0x9L) != 0) {
            // The coupon box shows only for a complete order, and titleView only while payment is
            // pending.
            this.cbCoupon.setVisibility(orderCompleteVisibility);
            this.titleView.setVisibility(pendingPaymentVisibility);
            // Several views share canPayVisibility, so when canPay is false the price label,
            // status, order number and discount views all disappear together.
            this.priceLabel.setVisibility(canPayVisibility);
            TextViewBindingAdapter.setText(this.dateView, ticketText);
            TextViewBindingAdapter.setText(this.priceView, priceText);
            TextViewBindingAdapter.setText(this.originalPriceView, actionText);
            this.statusView.setVisibility(canPayVisibility);
            TextViewBindingAdapter.setText(this.orderNumberView, priceSummary);
            this.orderNumberView.setVisibility(canPayVisibility);
            TextViewBindingAdapter.setText(this.addressView, discountText);
            this.addressView.setVisibility(canPayVisibility);
            this.stepThreeLayout.setVisibility(hasOrderVisibility);
            // this version's order screen holds the status in stepFourLayout and the pay part in footerLayout
            this.stepFourLayout.setVisibility(hasOrderInvisibility);
            this.footerLayout.setVisibility(couponVisibility);
            this.contentLayout.setVisibility(classFrameVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Progress 0 gives a fully transparent header and 1 gives opaque white; 0.5 gives
            // 0x7F7F7F7F, since every channel is interpolated from 0 to 255 and truncated.
            ViewBindingAdapter.setBackground(this.classesFrame, Converters.convertColorToDrawable(headerBackgroundColor));
            // View.setAlpha needs API 11 or higher, so older builds skip the fade of the close
            // icon and the action text.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.close.setAlpha(progress);
                this.originalPriceView.setAlpha(progress);
            }
        }
        // Listeners are attached only on a full invalidate, which the constructor triggers once;
        // the listener objects themselves never change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.classesView.setOnClickListener(backClickListener);
            this.close.setOnClickListener(closeClickListener);
            this.priceLabel.setOnClickListener(confirmClickListener);
            this.titleView.setOnClickListener(couponClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies inside every mask executeBindings tests (0x9, 0xc and 0x8), so one
            // invalidate refreshes all view groups even though assigning drops any other pending
            // bits.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Slot 0 is the root layout; slots 10 and 13 to 15 are kept here as the coupon box, header
     * frame, back icon and close icon, and the other slots go to the superclass in its parameter
     * order.
     */
    public ActivityOrderDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ObservableScrollView) bindings[17]
            , (TextView) bindings[3]
            , (RelativeTextView) bindings[11]
            , (TextView) bindings[2]
            , (RelativeTextView) bindings[12]
            , (TextView) bindings[16]
            , (TextView) bindings[4]
            , (RelativeTextView) bindings[5]
            , (TextView) bindings[6]
            , (FrameLayout) bindings[18]
            , (FrameLayout) bindings[19]
            , (FrameLayout) bindings[8]
            , (FrameLayout) bindings[7]
            , (ConstraintLayout) bindings[1]
            , (FrameLayout) bindings[9]
            );
        this.classesFrame = (FrameLayout) bindings[13];
        this.classesFrame.setTag(null);
        this.classesView = (ImageView) bindings[14];
        this.classesView.setTag(null);
        this.close = (ImageView) bindings[15];
        this.close.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cbCoupon = (ConstraintLayout) bindings[10];
        this.cbCoupon.setTag(null);
        this.titleView.setTag(null);
        this.priceView.setTag(null);
        this.dateView.setTag(null);
        this.priceLabel.setTag(null);
        this.originalPriceView.setTag(null);
        this.statusView.setTag(null);
        this.orderNumberView.setTag(null);
        this.addressView.setTag(null);
        this.stepThreeLayout.setTag(null);
        this.footerLayout.setTag(null);
        this.stepFourLayout.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        // The click handler's switch depends on these numbers: 1 is the coupon listener on
        // titleView, 2 the confirm listener on priceLabel, 3 the back listener on classesView and
        // 4 the close listener.
        this.couponClickListener = new OnClickListener(this, 1);
        this.closeClickListener = new OnClickListener(this, 4);
        this.confirmClickListener = new OnClickListener(this, 2);
        this.backClickListener = new OnClickListener(this, 3);
        // Schedules the first binding pass, which attaches the listeners and fills every view from
        // the current model, treating a null one as an empty order.
        invalidateAll();
    }
}
