/*
 * Binds an image preview so that taps on ivImage go to the current IView, while the TouchImageView
 * is only handed to the base class. Construction maps three view slots, creates one click callback
 * and calls invalidateAll, and the rebind that follows attaches the callback to ivImage. Swapping
 * the IView later through setView needs no listener change, because the callback reads mViewModel
 * when it is clicked.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.prinerex.view.TouchImageView;
import com.garletix.qsbase.mvvm.IView;

public class ImagePreviewBinding extends BaseImagePreviewBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_show, 2);
    }

    @Nullable
    public final View.OnClickListener mCallback1;

    @NonNull
    public final FrameLayout mRoot;
    // 0x1: view changed, 0x2: full rebind pending
    public long mDirtyFlags = -1L;

    public ImagePreviewBinding(
            @Nullable DataBindingComponent bindingComponent
            , @NonNull View root) {
        // The slot count is 3, which is the highest listed slot, 2, plus one.
        this(bindingComponent, root
                , mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
        // Reads mViewModel once into a local, so a setView(null) running between the null check
        // and the call cannot make the call hit null.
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
        if ((dirtyFlags & 0x2L) != 0L) {
            // ivImage : IView::onViewClicked
            this.ivImage.setOnClickListener(mCallback1);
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
            // Assigns rather than ORs, so a pending 0x1 bit is dropped. The 0x2 bit alone already
            // rebinds everything this class binds.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public ImagePreviewBinding(DataBindingComponent bindingComponent
            , View root
            , Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (TouchImageView) bindings[2]
        );
        this.ivImage.setTag(null);
        this.mRoot = (FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        this.mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

}
