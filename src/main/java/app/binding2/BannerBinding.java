/*
 * Binds a layout whose root is a ConstraintLayout holding an AutoScrollViewPager and a
 * CirclePageIndicator, and passes the three views to HeaderMainFragmentBinding. The two-argument
 * constructor has mapBindings collect the views into a three-slot array, and the three-argument
 * constructor hands those slots to the superclass. No expressions or listeners are bound, so
 * executeBindings only clears mDirtyFlags.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;

public class BannerBinding extends HeaderMainFragmentBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slot indexes must stay below the count of 3 passed to mapBindings; slot 0 is the root,
        // so the pager and indicator take 1 and 2.
        viewIdMap.put(R.id.vp_banner, 1);
        viewIdMap.put(R.id.indicate_banner, 2);
    }

    public BannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    public BannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.garletix.qsbase.common.widget.viewpager.autoscroll.CirclePageIndicator) bindings[2], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (com.garletix.qsbase.common.widget.viewpager.autoscroll.AutoScrollViewPager) bindings[1]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound here, so clearing the flags is the whole update; hasPendingBindings
            // then reports false until the next invalidateAll.
            mDirtyFlags = 0;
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
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void setViewModel(@Nullable com.garletix.qsbase.mvvm.IView viewModel) {
        // Only stores the model: no flag is set and no rebind is requested, since no view in this
        // binding reads it.
        this.viewModel = viewModel;
    }
}
