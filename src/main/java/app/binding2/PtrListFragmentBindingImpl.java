/*
 * Concrete pull-to-refresh list binding. It maps five slots, with the refresh layout as the root,
 * and sends clicks on the retry text and the container frame to the view model's onViewClicked.
 * setViewModel sets bit 0x1 and invalidateAll sets 0x2 in mDirtyFlags, and each requests a rebind.
 * executeBindings takes a snapshot of the flags under this object's lock, clears them, and
 * attaches both listeners only when 0x2 is set.
 */
package app.binding2;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class PtrListFragmentBindingImpl extends PtrListFragmentBinding implements OnClickListener.Listener {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener clickCallback1;
    @Nullable
    public final android.view.View.OnClickListener clickCallback2;
    /**
     * Keeps every bit set until the constructor's invalidateAll sets 0x2. Bit 0x1 marks a new
     * model and bit 0x2 asks for the listeners.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 and 4 are found by id and slots 0 to 2 by tag, which is why only those three
        // views get their tags cleared.
        sViewsWithIds.put(R.id.v_bg_dark, 3);
        sViewsWithIds.put(android.R.id.list, 4);
    }

    public PtrListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public PtrListFragmentBindingImpl(DataBindingComponent bindingComponent, android.view.View root,
                                      Object[] bindings) {
        // Slot 0 is the inflated root, so refreshLayout is the top of this layout. Slot 1 is the
        // container frame and slot 2 the retry text.
        super(bindingComponent, root, 0
                , (com.garletix.qsbase.common.widget.recyclerview.HeaderFooterRecyclerView) bindings[4]
                , (com.garletix.qsbase.common.widget.ptr.PtrFrameLayout) bindings[0]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[3]
                , (android.widget.FrameLayout) bindings[1]
        );
        this.refreshLayout.setTag(null);
        this.retryText.setTag(null);
        this.containerFrame.setTag(null);
        setRootTag(root);
        // listeners
        this.clickCallback1 = new OnClickListener(this, 1);
        this.clickCallback2 = new OnClickListener(this, 2);
        // Runs after both listeners exist, because the scheduled pass attaches them.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable IView viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // The OR keeps a pending 0x2, so a model set before the first pass still gets the
            // listeners attached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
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
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Example: construction leaves 0x2, and setViewModel makes it 0x3. This pass clears
            // the flags to 0 and attaches both listeners. A later setViewModel alone leaves 0x1,
            // and that pass attaches nothing.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.retryText.setOnClickListener(this.clickCallback2);
            this.containerFrame.setOnClickListener(this.clickCallback1);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        IView viewModel = this.viewModel;


        // Both ids make the same call, so the model tells the retry text from the container by the
        // View argument. When no model is set, the click is ignored.
        switch (sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
        }
    }

}
