/*
 * Pushes the status text and the countdown value into the order status layout. The two setters
 * store their value, set bit 0x1 (countdown) or 0x2 (status text) under the lock and request a
 * rebind; invalidateAll sets 0x8. executeBindings swaps the bits out and applies only the parts
 * whose own bit or the full-rebind bit is set. Both parts go to the same AppCompatTextView.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding.BindingAdapters;

import com.prinerex.R;
import com.garletix.qsbase.mvvm.IView;

public class OrderStatusBindingImpl extends OrderStatusBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // countdownView is located by id, and executeBindings() binds nothing to it. The countdown value goes to
        // mboundView1 instead.
        sViewsWithIds.put(R.id.tv_count_down, 2);
    }

    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView1;

    public OrderStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root LinearLayout at 0, the bound text view at 1 and the id-located
        // countdownView at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void setCountdown(int countdown) {
        this.mCountdown = countdown;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setStatusText(@Nullable java.lang.String statusText) {
        this.mStatusText = statusText;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Stores only. No dirty bit is set and executeBindings never reads the callback, so this
     * causes no rebind.
     */
    @Override
    public void setViewCallback(@Nullable IView viewCallback) {
        this.mViewCallback = viewCallback;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // countdown
        int countdown = 0;
        // statusText
        java.lang.String statusText = null;

        // Both fields are read on every pass, but each is applied only when its mask passes.
        countdown = mCountdown;
        statusText = mStatusText;
        // 0xa is status text (0x2) plus full rebind (0x8). Example: setStatusText alone leaves
        // 0x2, which passes here but fails the 0x9 test below, so the drawables are untouched.
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, statusText)
            ;
        }
        // 0x9 is countdown (0x1) plus full rebind. The countdown goes in as the first value to
        // bindCompoundDrawables, with zeros for the rest.
        if ((dirtyFlags & 0x9L) != 0) {

            BindingAdapters.bindCompoundDrawables(
                    this.mboundView1, countdown, 0, 0, 0, 0, 0, 0, 0
            );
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
            // Replaces the pending bits with 0x8, which passes both masks in executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    // dirty flag
    public long mDirtyFlags = -1L;

    /**
     * bindings[2] is the view found by id. Its tag is left alone, since only slots 0 and 1 are
     * cleared below.
     */
    public OrderStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Called last, so the first pass sees both bound views.
        invalidateAll();
    }
}
