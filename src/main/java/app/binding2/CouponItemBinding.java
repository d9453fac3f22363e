/*
 * Binds a coupon list item so that taps on viewBase go to whichever IView is current at the moment
 * of the tap. The constructor maps the layout's views into an array, hands them to the base class,
 * builds one click callback and calls invalidateAll, which sets the full-rebind bit. The next
 * executeBindings then attaches that callback to viewBase. setView only records the IView and sets
 * a flag, because the callback reads mViewModel at click time and needs no reattaching.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class CouponItemBinding extends BaseCouponItemBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.view_base, 2);
        sViewsWithIds.put(R.id.tv_price, 3);
        sViewsWithIds.put(R.id.tv_condition, 4);
        sViewsWithIds.put(R.id.tv_valid_date, 5);
        sViewsWithIds.put(R.id.tv_coupon_type, 6);
        sViewsWithIds.put(R.id.iv_coupon_tag, 7);
    }

    @Nullable
    public final View.OnClickListener mCallback1;

    @NonNull
    public final ConstraintLayout mRoot;
    // 0x1: view changed, 0x2: full rebind pending
    public long mDirtyFlags = -1L;

    public CouponItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 8 is one more than the highest slot listed in sViewsWithIds, which is 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public void setView(@Nullable IView view) {
        this.mViewModel = view;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        IView localViewModel = mViewModel;
        final boolean localViewModelNonNull1 = localViewModel != null;
        if (localViewModelNonNull1) {
            localViewModel.onViewClicked(callbackArg);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-rebind bit attaches the listener. The 0x1 bit from setView is cleared
        // above without any effect, and that is enough because the callback looks up mViewModel on
        // each click.
        if ((dirtyFlags & 0x2L) != 0L) {
            // viewBase : IView::onViewClicked
            this.viewBase.setOnClickListener(mCallback1);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public CouponItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[5]
                , (View) bindings[2]
        );
        this.mRoot = (ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.viewBase.setTag(null);
        setRootTag(root);
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

}
