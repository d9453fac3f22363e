/*
 * Construction maps six view slots, passes five of them to the base class, keeps slot 0 as the
 * root LinearLayout, builds one click callback and calls invalidateAll, whose rebind attaches that
 * callback. setView stores the IView and sets a flag without touching the listener, because the
 * callback reads mViewModel each time it fires.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

/**
 * Binding for a titled list item. Clicks on textView21 go to the IView.
 */
public class TitleItemBinding extends RecommendListItemBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.vg_item_container, 3);
        sViewsWithIds.put(R.id.view_line, 4);
        sViewsWithIds.put(R.id.view_bottom_line, 5);
    }

    @Nullable
    public final View.OnClickListener mCallback1;

    @NonNull
    public final LinearLayout mRoot;
    // 0x1: view changed, 0x2: full rebind pending
    public long mDirtyFlags = -1L;

    public TitleItemBinding(
            @Nullable DataBindingComponent bindingComponent
            , @NonNull View root) {
        // The slot count is 6, which is the highest listed slot, 5, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setView(@Nullable IView view) {
        this.mViewModel = view;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        IView localViewModel = mViewModel;
        final boolean localViewModelNonNull1 = localViewModel != null;
        if (localViewModelNonNull1) {
            localViewModel.onViewClicked(callbackArg);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The 0x1 bit from setView is cleared above but triggers nothing. Only a full rebind
        // attaches the listener.
        if ((dirtyFlags & 0x2L) != 0L) {
            // textView21 : IView::onViewClicked
            this.textView21.setOnClickListener(mCallback1);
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

    public TitleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 5 and 4 are passed in that order, so the view_bottom_line view comes before
        // view_line in the base constructor's arguments.
        super(bindingComponent, root, 0, (TextView) bindings[1]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[3]
                , (View) bindings[5]
                , (View) bindings[4]
        );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.textView21.setTag(null);
        setRootTag(root);
        // Must be set before invalidateAll, whose rebind attaches it to textView21.
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

}
