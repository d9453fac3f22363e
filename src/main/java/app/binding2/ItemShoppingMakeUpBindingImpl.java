/*
 * Binds one selectable class row. It resolves six view slots, keeps the root LinearLayout, and
 * attaches a single callback to the check box so a tap calls the view model's two-argument
 * onViewClicked. setViewModel only stores the model and flags a rebind, because the callback reads
 * the field when the tap happens. The listener pass is keyed to bit 0x4.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class ItemShoppingMakeUpBindingImpl extends ClassSelectItemBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // IDs map to slots 2 to 5. Slot 1, the check box, and slot 0, the root, are reached
        // through binding tags.
        sViewsWithIds.put(R.id.iv_class, 2);
        sViewsWithIds.put(R.id.tv_class_name, 3);
        sViewsWithIds.put(R.id.tv_class_des, 4);
        sViewsWithIds.put(R.id.tv_price, 5);
    }

    @NonNull
    public final LinearLayout rootLayout;
    public long mDirtyFlags = -1L;

    @Nullable
    public final View.OnClickListener clickCallback1;

    public ItemShoppingMakeUpBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 covers slots 0 to 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    /**
     * executeBindings does not test bit 1, so this call schedules an empty pass. No listener needs
     * changing, because the tap reads this.viewModel.
     */
    @Override
    public void setViewModel(@Nullable IView viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }


    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        IView viewModel = this.viewModel;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onViewClicked(callbackArg_0, 0L);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This class uses bit 0x4 for the listener pass, and invalidateAll() sets that same bit. Keep the two
        // in step.
        if ((dirtyFlags & 0x4L) != 0) {

            this.checkBox.setOnClickListener(this.clickCallback1);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Example: after construction the flags are 0x4, so this returns true until
        // executeBindings clears them.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }


    public ItemShoppingMakeUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[1]
                , (com.garletix.qsbase.common.widget.image.RounderCornerImageView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (com.garletix.qsbase.common.widget.text.RelativeTextView) bindings[5]
        );
        // Resets the check box's tag once mapBindings has read it.
        this.checkBox.setTag(null);
        // Slot 0 is the root; it is not among the arguments passed to the superclass constructor,
        // so this class keeps its own reference.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Created before invalidateAll(), so the 0x4 pass finds the callback already built.
        this.clickCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }


}
