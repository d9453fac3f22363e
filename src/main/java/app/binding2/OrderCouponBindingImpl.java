/*
 * Fills the coupon views from a PurchaseSummary and forwards clicks on couponAction to the
 * viewModel. setCoupon, setViewModel and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings takes and clears those bits and recomputes all coupon texts, color, icon
 * and visibility when the coupon bit 0x1 or the rebind bit 0x4 is set. It attaches the click
 * listener only on 0x4. Prices pass through PurchaseSummary's formatters before reaching the
 * views.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.BindingAdapters;
import app.order.pay.PurchaseSummary;
import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.common.widget.text.RelativeTextView;
import com.garletix.qsbase.mvvm.IView;

public class OrderCouponBindingImpl extends OrderCouponBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_coupon_type, 8);
        sViewsWithIds.put(R.id.tv_coupon_type, 9);
        sViewsWithIds.put(R.id.vg_coupon_about_classes, 10);
    }

    @NonNull
    public final ConstraintLayout couponRoot;
    @Nullable
    public final View.OnClickListener clickListener;
    /**
     * -1 marks every bit dirty until invalidateAll() sets 0x4 during construction.
     */
    public long mDirtyFlags = -1;

    public OrderCouponBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    public OrderCouponBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indexes do not follow field order: couponTitle comes from slot 1, couponAmount from
        // 2 and couponAboutContainer from 4. Each index must match the view tagged with it in the
        // layout.
        super(bindingComponent, root, 0, (ImageView) bindings[8], (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[5], (TextView) bindings[9], (RelativeTextView) bindings[7], (AppCompatTextView) bindings[3], (TextView) bindings[6], (LinearLayout) bindings[10], (LinearLayout) bindings[4]);
        this.couponRoot = (ConstraintLayout) bindings[0];
        this.couponRoot.setTag(null);
        this.couponAmount.setTag(null);
        this.couponTitle.setTag(null);
        this.couponValidity.setTag(null);
        this.couponDescription.setTag(null);
        this.couponAction.setTag(null);
        this.couponType.setTag(null);
        this.couponAboutContainer.setTag(null);
        setRootTag(root);
        // Source id 1 is the only one; the click callback ignores the id anyway.
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setCoupon(@Nullable PurchaseSummary Coupon) {
        this.coupon = Coupon;
        synchronized (this) {
            // Bit 0x1 alone is enough for executeBindings() to rebuild every coupon text.
            mDirtyFlags |= 0x1L;
        }
        // Property id 4 is used for coupon, distinct from id 11 used for viewModel.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable IView viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // executeBindings() never checks 0x2. The click callback reads viewModel directly, so no view
            // changes here.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock keeps a setter that runs mid-pass from
        // losing its bit; it triggers another pass instead.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PurchaseSummary coupon = this.coupon;
        String couponName = null;
        String formattedTotalPrice = null;
        String couponValidityTime = null;
        String formattedRemainingPrice = null;
        String couponStatusText = null;
        String formattedOffsetAmount = null;
        int couponTextColor = 0;
        int couponIcon = 0;
        int aboutVisibility = 0;
        // Mask 0x5 combines the coupon bit 0x1 and the rebind bit 0x4. After construction plus
        // setCoupon the flags are 0x4 | 0x1 = 0x5, so this block and the listener block both run;
        // a later setCoupon alone gives 0x1, so the texts refresh but the listener is not
        // reattached.
        if ((dirtyFlags & 0x5L) != 0) {
            float totalPrice = 0.0f;
            boolean hasCoupon = false;
            float offsetAmount = 0.0f;
            float remainingPrice = 0.0f;
            // With a null coupon every value keeps its default: null texts, prices formatted from
            // 0.0f, icon 0, text color 0 (fully transparent) and hasCoupon false.
            if (coupon != null) {
                totalPrice = coupon.getTotalPrice();
                couponIcon = coupon.getCouponIcon();
                hasCoupon = coupon.hasCoupon();
                offsetAmount = coupon.getCouponOffsetAmount();
                couponName = coupon.getCouponName();
                remainingPrice = coupon.getRemainingPrice();
                couponStatusText = coupon.getCouponStatusText();
                couponTextColor = coupon.getCouponTextColor();
                couponValidityTime = coupon.getCouponValidityTime();
            }
            dirtyFlags |= hasCoupon ? 0x10L : 0x8L;
            formattedTotalPrice = PurchaseSummary.formatYuan(totalPrice);
            // GONE rather than INVISIBLE, so the container takes no layout space when there is no
            // coupon.
            aboutVisibility = hasCoupon ? View.VISIBLE : View.GONE;
            formattedOffsetAmount = PurchaseSummary.formatNegativeYuan(offsetAmount);
            formattedRemainingPrice = PurchaseSummary.formatYuan(remainingPrice);
        }
        // Same mask as the compute block, so views are written only in a pass that just computed
        // these values.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.couponAmount, couponName);
            TextViewBindingAdapter.setText(this.couponTitle, formattedTotalPrice);
            TextViewBindingAdapter.setText(this.couponValidity, couponValidityTime);
            TextViewBindingAdapter.setText(this.couponDescription, formattedRemainingPrice);
            TextViewBindingAdapter.setText(this.couponAction, couponStatusText);
            this.couponAction.setTextColor(couponTextColor);
            BindingAdapters.bindCompoundDrawables(this.couponAction, 0, 0, couponIcon, 0, 0, 0, 0, 0);
            TextViewBindingAdapter.setText(this.couponType, formattedOffsetAmount);
            this.couponAboutContainer.setVisibility(aboutVisibility);
        }
        // Bit 0x4 is set only by invalidateAll, so the listener is attached once per full rebind.
        if ((dirtyFlags & 0x4L) != 0) {
            this.couponAction.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        boolean viewModelJavaLangObjectNull = false;
        // Reads viewModel once, so a concurrent setViewModel(null) cannot land between the check
        // and the call; a null viewModel makes the click do nothing.
        IView viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onViewClicked(callbackArg_0);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work whenever any bit is set, including 0x2, which executeBindings
        // ignores.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so invalidateAll() leaves only the rebind bit.
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /* flag mapping
        flag 0 (0x1L): coupon
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
        flag 3 (0x8L): coupon.hasCoupon() false
        flag 4 (0x10L): coupon.hasCoupon() true
    flag mapping end*/
}
