/*
 * Concrete binding for a teacher list row that makes the whole row clickable. It maps the header
 * image and three text views by id, passes them with the root LinearLayout to
 * OpenClassListItemBinding, and creates one click callback. invalidateAll() sets bit 0x2, and the
 * pass it triggers attaches the callback to rootLayout; setViewModel only sets bit 0x1. A row
 * click reaches _internalCallbackOnClick, which hands the clicked view to the current viewModel
 * when it is non-null.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class TeacherItemBinding extends OpenClassListItemBinding implements OnClickListener.Listener
{
    @Nullable public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable public static final android.util.SparseIntArray VIEW_ID_MAP;
    
    public long dirtyFlags;
    /**
     * Source id 1 marks this callback in _internalCallbackOnClick; the row has no other clickable
     * view.
     */
    @Nullable public final View.OnClickListener clickCallback1;
    
    static
    {
        INCLUDES = null;
        VIEW_ID_MAP = new android.util.SparseIntArray();
        VIEW_ID_MAP.put(R.id.iv_teacher_header, 1);
        VIEW_ID_MAP.put(R.id.tv_desc, 2);
        VIEW_ID_MAP.put(R.id.tv_teacher, 3);
        VIEW_ID_MAP.put(R.id.tv_learn_people, 4);
    }
    
    public TeacherItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
    {
        // 5 slots: the root row in slot 0 and the four ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_ID_MAP));
    }
    
    public TeacherItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // The root LinearLayout from slot 0 is the superclass's last argument; rootLayout, used
        // below, is a superclass field and is not declared here.
        super(bindingComponent, root, 0, (com.garletix.qsbase.common.widget.image.RounderCornerImageView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[3], (android.widget.LinearLayout) bindings[0]);
        this.dirtyFlags = -1;

        // Clears the root's binding tag before setRootTag(root) links the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback1 = new OnClickListener(this, 1);
        // mark all bindings dirty
        invalidateAll();
    }
    
    @Override public void setViewModel(@Nullable IView viewModel)
    {
        this.viewModel = viewModel;
        synchronized (this)
        {
            // executeBindings() ignores bit 0x1. The click handler reads viewModel at click time, so setting it
            // needs no rebinding.
            this.dirtyFlags |= 0x1L;
        }
        // Notifies property observers even though no view changes as a result.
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
            // Snapshot and reset under the lock, so bits set after this point start a new pass
            // rather than being cleared unseen.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The listener is attached only on the full pass that invalidateAll() requests.
        if ((dirtyFlags & 0x2L) != 0)
        {
            // inline binding
            rootLayout.setOnClickListener(clickCallback1);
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
     * sourceId goes unchecked because only clickCallback1, with id 1, is ever created.
     */
    @Override public final void _internalCallbackOnClick(int sourceId, View callbackArg_0)
    {
        // localize variables for thread safety
        // viewModel
        IView viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        
        
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull)
        {
            
            
            // A tap before setViewModel, or after it is set to null, is ignored; when forwarded,
            // the argument is the clicked row itself.
            viewModel.onViewClicked(callbackArg_0);
        }
    }
}
