/*
 * Binds a clickable card layout to ItemRecommendListNormalTypeChildBinding: a FrameLayout root
 * named container, a RounderCornerImageView cover and four text views. The constructor builds one
 * OnClickListener with source ID 1 and calls invalidateAll, which sets flag 0x2. The next
 * executeBindings sees that bit and attaches the listener to the container. A click lands in
 * _internalCallbackOnClick, which forwards the clicked view to the current view model if one is
 * set.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class ClassItemBinding extends ItemRecommendListNormalTypeChildBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.iv_cover, 1);
        viewIdMap.put(R.id.tv_class_name, 2);
        viewIdMap.put(R.id.tv_class_tag, 3);
        viewIdMap.put(R.id.tv_people_count, 4);
        viewIdMap.put(R.id.tv_teacher_name, 5);
    }

    // listeners
    @Nullable
    public final View.OnClickListener clickCallback1;

    @Override
    public void setViewModel(@Nullable IView viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 marks the model as changed, but executeBindings acts only on bit 0x2, so a
            // new model does not re-attach the listener. The click handler still picks up the new
            // model because it reads the field on each click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public ClassItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus the five ids from viewIdMap at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewIdMap));
    }

    public ClassItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (com.garletix.qsbase.common.widget.image.RounderCornerImageView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5], (android.widget.FrameLayout) bindings[0]);
        // The root is located through its tag, which is cleared once the view has been captured.
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {

            this.container.setOnClickListener(this.clickCallback1);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        // Reading the field once keeps the null check and the call on the same object, even if the
        // model is swapped in between.
        final IView viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onViewClicked(callbackArg);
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
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

}
