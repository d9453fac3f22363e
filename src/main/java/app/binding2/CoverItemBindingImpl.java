/*
 * Maps the inflated cover item layout into views, attaches one click listener to the item root and
 * forwards every click to the current viewModel's onViewClicked. State lives in mDirtyFlags:
 * setViewModel and invalidateAll set bits and request a rebind, and executeBindings later reads
 * and clears them under the same lock. No text or image values are bound; only the click listener
 * depends on a flag.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.common.widget.image.RounderCornerImageView;
import com.garletix.qsbase.mvvm.IView;

public class CoverItemBindingImpl extends CoverItemBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_cover, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
    }

    @Nullable
    public final View.OnClickListener clickListener;
    /**
     * Begins at -1 so every bit reads dirty; the constructor's invalidateAll() then overwrites it
     * with 0x2.
     */
    public long mDirtyFlags = -1;

    public CoverItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for three slots: the root at 0, iv_cover at 1 and tv_name at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public CoverItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RounderCornerImageView) bindings[1], (TextView) bindings[2], (ConstraintLayout) bindings[0]);
        // Clears the root's binding tag once its slot has been read into the array.
        this.itemRoot.setTag(null);
        setRootTag(root);
        // Built with source id 1; _internalCallbackOnClick ignores the id, so every click is
        // forwarded the same way.
        clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable IView viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // executeBindings() never reads 0x1, because clicks fetch viewModel when they happen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a setter that runs during a pass
        // sets a fresh bit and triggers another pass, instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the rebind bit from invalidateAll() attaches the root's click listener.
        if ((dirtyFlags & 0x2L) != 0) {
            this.itemRoot.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        boolean viewModelJavaLangObjectNull = false;
        IView viewModel = this.viewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // A null viewModel makes the click do nothing.
            viewModel.onViewClicked(callbackArg_0);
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
            // Assigns rather than ORs, so a pending 0x1 from setViewModel is dropped, which no
            // binding depends on.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
