/*
 * Concrete binding for the payment panel. It maps the layout's views, passes them to
 * OrderPayInfoBinding and wires one click callback on the pay option view. The constructor creates
 * the callback and calls invalidateAll(), which sets bit 0x2 and requests a rebind; that
 * executeBindings() pass attaches the listener. setView sets bit 0x1 and requests another pass
 * that attaches nothing. A click goes through OnClickListener into _internalCallbackOnClick, which
 * hands the clicked view to the current view when it is non-null.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class RechargeBinding extends OrderPayInfoBinding implements OnClickListener.Listener
{
    @Nullable public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable public static final android.util.SparseIntArray VIEW_ID_MAP;
    
    public long dirtyFlags;
    /**
     * Created once in the constructor with source id 1 and reused, so every full pass sets the
     * same listener instance.
     */
    @Nullable public final View.OnClickListener clickCallback1;
    
    @NonNull public final android.widget.LinearLayout rootLayout;
    
    static
    {
        INCLUDES = null;
        VIEW_ID_MAP = new android.util.SparseIntArray();
        // Ids start at slot 2 because slot 0 is the root LinearLayout and slot 1, the pay option
        // view, has no id entry here; it is located through its binding tag instead.
        VIEW_ID_MAP.put(R.id.tv_pay_title, 2);
        VIEW_ID_MAP.put(R.id.tv_diamonds_count, 3);
        VIEW_ID_MAP.put(R.id.iv_recharge, 4);
        VIEW_ID_MAP.put(R.id.view_line, 5);
        VIEW_ID_MAP.put(R.id.tv_other_pay, 6);
        VIEW_ID_MAP.put(R.id.iv_pay_wx, 7);
    }
    
    public RechargeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
    {
        // 8 slots: the root, the pay option view, and the six ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_ID_MAP));
    }
    
    public RechargeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[7], (android.widget.ImageView) bindings[4], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[2], (AppCompatTextView) bindings[1], (android.view.View) bindings[5]);
        this.dirtyFlags = -1;
        // Clears the binding tag that let mapBindings find this view.
        this.payOptionView.setTag(null);
        this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback1 = new OnClickListener(this, 1);
        // mark all bindings dirty
        invalidateAll();
    }
    
    @Override public void setView(@Nullable IView view)
    {
        // executeBindings() ignores bit 0x1. The click handler reads view at click time, so no rebinding is
        // needed.
        this.view = view;
        synchronized (this)
        {
            this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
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
        long dirtyFlags;
        synchronized (this)
        {
            // Copies and resets the flags under the lock, so a setter running at the same time
            // marks a fresh pass instead of having its bit cleared unseen.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The listener is attached only on the full pass that invalidateAll() requests.
        if ((dirtyFlags & 0x2L) != 0)
        {
            // inline binding
            payOptionView.setOnClickListener(clickCallback1);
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
    
    /**
     * sourceId is not checked because clickCallback1, with id 1, is the only callback this binding
     * creates.
     */
    @Override public final void _internalCallbackOnClick(int sourceId, View callbackArg_0)
    {
        // localize variables for thread safety
        // view
        IView view = this.view;
        // view != null
        boolean viewJavaLangObjectNull = false;
        
        
        viewJavaLangObjectNull = (view) != (null);
        if (viewJavaLangObjectNull)
        {
            
            
            // When view is null the click is dropped; for example, a tap before setView is called
            // does nothing.
            view.onViewClicked(callbackArg_0);
        }
    }
}
