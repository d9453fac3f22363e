/*
 * Concrete binding for the list screen. It locates the root FrameLayout, the PtrFrameLayout at
 * swipe_container and the HeaderFooterRecyclerView at the platform list id, then hands the last
 * two to InscriptionWordListBinding. The constructor's invalidateAll() schedules one pass, and
 * executeBindings() binds nothing beyond clearing the flags. Callers drive the views through
 * listView and ptr_frame_layout.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.mvvm.IView;

public class SwipeListBinding extends InscriptionWordListBinding
{
    @Nullable public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable public static final android.util.SparseIntArray VIEW_ID_MAP;
    
    public long dirtyFlags;
    
    @NonNull public final android.widget.FrameLayout rootLayout;
    
    static
    {
        INCLUDES = null;
        VIEW_ID_MAP = new android.util.SparseIntArray();
        VIEW_ID_MAP.put(R.id.swipe_container, 1);
        // Uses the platform android.R.id.list rather than an app id, so the layout must give the
        // recycler view that id for slot 2 to be filled.
        VIEW_ID_MAP.put(android.R.id.list, 2);
    }
    
    public SwipeListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
    {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_ID_MAP));
    }
    
    public SwipeListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Slot 2 (list) is passed before slot 1 (swipe container) to match the superclass
        // parameter order of listView, then ptr_frame_layout.
        super(bindingComponent, root, 0, (com.garletix.qsbase.common.widget.recyclerview.HeaderFooterRecyclerView) bindings[2], (com.garletix.qsbase.common.widget.ptr.PtrFrameLayout) bindings[1]);
        // Starts with every bit set; invalidateAll() replaces it with 0x2, so hasPendingBindings()
        // stays true until the first pass runs.
        this.dirtyFlags = -1;

        this.rootLayout = ((android.widget.FrameLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // mark all bindings dirty
        invalidateAll();
    }
    
    /**
     * Stores the value without marking dirty or notifying, because executeBindings() binds nothing from view.
     */
    @Override public void setView(@Nullable IView view)
    {
        this.view = view;
    }
    
    @Override public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (dirtyFlags != 0)
            {
                return true;
            }
        }
        return false;
    }
    
    @Override protected void executeBindings()
    {
        synchronized (this)
        {
            // Clearing is all the pass does; without it hasPendingBindings() would keep returning
            // true.
            this.dirtyFlags = 0;
        }
    }

    @Override public void invalidateAll()
    {
        synchronized (this)
        {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
