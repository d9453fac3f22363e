/*
 * Binds a container made of a header image and a PtrFrameLayout swipe container, keeping the
 * PercentFrameLayout root as rootLayout. It attaches no listeners and evaluates no expressions.
 * executeBindings only clears the dirty flags, and setViewModel stores the model without
 * scheduling a rebind.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.percentlayout.PercentFrameLayout;
import com.garletix.qsbase.mvvm.IView;

public class SwipeHeaderBinding extends MainMineContainerBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Both children are found by ID at slots 1 and 2; slot 0 is the root.
        sViewsWithIds.put(R.id.iv_header_bg, 1);
        sViewsWithIds.put(R.id.swipe_container, 2);
    }

    @NonNull
    public final PercentFrameLayout rootLayout;
    public long mDirtyFlags = -1L;

    public SwipeHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 covers slots 0 to 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * No flag is set and no rebind is requested; executeBindings here never reads the model.
     */
    @Override
    public void setViewModel(@Nullable IView viewModel) {
        this.viewModel = viewModel;
    }


    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value would serve; 0x2 only makes hasPendingBindings report true until
            // the pass runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    public SwipeHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (com.garletix.qsbase.common.widget.ptr.PtrFrameLayout) bindings[2]
        );
        this.rootLayout = (com.garletix.qsbase.common.widget.percentlayout.PercentFrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which only clears the flags set here.
        invalidateAll();
    }


}
