/*
 * Concrete binding for the action bar layout. It maps three views out of the inflated tree and
 * sends clicks on the title and the left icon to the view model's onViewClicked. Setting the model
 * or invalidating sets bits in mDirtyFlags and requests a rebind. executeBindings later takes a
 * snapshot of those bits, clears them, and attaches the listeners when bit 0x2 is set. The click
 * callbacks read the view model when the click arrives, so swapping models needs no new listeners.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class ActionbarFragmentMainBindingImpl extends ActionbarFragmentMainBinding implements OnClickListener.Listener {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final LinearLayout rootLayout;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener clickCallback1;
    @Nullable
    public final android.view.View.OnClickListener clickCallback2;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then narrows it to 0x2. Bit
     * 0x1 marks a new view model and bit 0x2 asks for the click listeners to be attached. Reads
     * and writes happen under a lock on this.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ActionbarFragmentMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Both maps are null, so all three slots come from view tags: slot 0 is the root
        // LinearLayout, slot 1 is the title and slot 2 is the left icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ActionbarFragmentMainBindingImpl(DataBindingComponent bindingComponent, android.view.View root,
                                            Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
        );
        // Clears the tags that mapBindings used to find these views. setRootTag then stores this
        // binding on the root, so DataBindingUtil.getBinding can return it.
        this.leftIcon.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickCallback1 = new OnClickListener(this, 1);
        this.clickCallback2 = new OnClickListener(this, 2);
        // Must run after both listeners exist, because the pass it schedules attaches them.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable IView viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including a lone 0x1 left by setViewModel.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a setViewModel running at the same
        // time either lands in this snapshot or stays set for the next pass. Example: construction
        // leaves 0x2, setViewModel makes it 0x3, and this pass attaches the listeners and leaves
        // 0.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the invalidate bit does any work here. A model change alone needs nothing, because
        // clicks read the field directly.
        if ((dirtyFlags & 0x2L) != 0) {

            this.leftIcon.setOnClickListener(this.clickCallback2);
            this.titleText.setOnClickListener(this.clickCallback1);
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


        // Both source ids take the same path, so the model tells the title from the icon by the
        // View it receives. A null model turns every click into a no-op.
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
