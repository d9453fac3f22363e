/*
 * Concrete binding for the recommendation grid item. It maps seven slots, keeps the root
 * LinearLayout, and sends clicks on the action button to the view model's onViewClicked.
 * setViewModel sets bit 0x1 and invalidateAll sets 0x2 in mDirtyFlags, and each requests a rebind.
 * executeBindings takes a snapshot of the flags under this object's lock, clears them, and
 * attaches the single listener only when 0x2 is set.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class RecommendGridItemBindingImpl extends RecommendGridItemBinding implements OnClickListener.Listener {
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
    /**
     * Keeps every bit set until the constructor's invalidateAll sets 0x2.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slots 2 to 6 come from these ids. Slots 0 and 1, the root and the action button, are
        // found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.vg_container, 3);
        sViewsWithIds.put(R.id.vg_empty, 4);
        sViewsWithIds.put(R.id.view_line, 5);
        sViewsWithIds.put(R.id.view_bottom_line, 6);
    }

    public RecommendGridItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // 7 is the highest slot, 6, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public RecommendGridItemBindingImpl(DataBindingComponent bindingComponent, android.view.View root,
                                        Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[4]
                , (android.view.View) bindings[6]
                , (android.view.View) bindings[5]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Only the two views found by tag get their tags cleared.
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        this.clickCallback1 = new OnClickListener(this, 1);
        // Runs after the listener exists, because the scheduled pass attaches it.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable IView viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // The OR keeps a pending 0x2, so setting a model before the first pass still attaches
            // the listener.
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
        // Example: construction leaves 0x2, and setViewModel makes it 0x3. This pass clears the
        // flags to 0 and attaches the listener. A later setViewModel leaves 0x1, and the pass only
        // clears it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.actionButton.setOnClickListener(this.clickCallback1);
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


        // With a single listener there is no switch on sourceId. A null model makes the click a
        // no-op.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onViewClicked(callbackArg_0);
        }
    }

}
