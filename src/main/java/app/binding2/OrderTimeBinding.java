/*
 * Concrete binding for an order time panel. It locates the root ConstraintLayout and four text
 * views by id and hands the text views to OrderInfoBinding. Construction maps the views, sets a
 * dirty bit and requests a rebind. executeBindings later only clears the flags, so the one visible
 * effect of that cycle is hasPendingBindings turning false after the first pass.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.garletix.qsbase.mvvm.IView;

/**
 * Binding with four text views and no listeners. executeBindings() applies nothing, so setViewModel just stores
 * the value without marking anything dirty.
 */
public class OrderTimeBinding extends OrderInfoBinding
{
    @Nullable public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable public static final android.util.SparseIntArray VIEW_ID_MAP;
    
    public long dirtyFlags;
    
    @NonNull public final ConstraintLayout rootLayout;
    
    static
    {
        INCLUDES = null;
        // Maps each view id to its slot in the bindings array; slot 0 holds the root
        // ConstraintLayout, as the constructor's cast shows.
        VIEW_ID_MAP = new android.util.SparseIntArray();
        VIEW_ID_MAP.put(R.id.tv_order_num, 1);
        VIEW_ID_MAP.put(R.id.tv_create_time, 2);
        VIEW_ID_MAP.put(R.id.tv_complete_time, 3);
        VIEW_ID_MAP.put(R.id.tv_complete_title, 4);
    }
    
    public OrderTimeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
    {
        // 5 is the array size: the root in slot 0 plus the four ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_ID_MAP));
    }
    
    public OrderTimeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // The superclass receives slots 3, 4, 2, 1 in that order; changing this order or the
        // id-to-slot map changes which text view each superclass field gets.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[1]);
        // -1 sets every bit, but invalidateAll() below overwrites it with 0x2 before anything
        // reads it.
        this.dirtyFlags = -1;
        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);

        // Ties the root view to this binding before the first rebind is requested.
        setRootTag(root);
        // mark all bindings dirty
        invalidateAll();
    }
    
    @Override public void setViewModel(@Nullable IView viewModel)
    {
        this.viewModel = viewModel;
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
            // There is nothing to bind, so a pass only clears the flags, which makes
            // hasPendingBindings() return false.
            this.dirtyFlags = 0;
        }
    }

    @Override public void invalidateAll()
    {
        synchronized (this)
        {
            // 0x2 is the full-pass bit; requestRebind() then schedules executeBindings().
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
