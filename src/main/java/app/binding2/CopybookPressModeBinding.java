/*
 * Supplies CardItemBinding with the press-mode card's views and sends clicks on four of them to
 * the view model. mapBindings fills sixteen slots: 5 to 15 through viewIdMap, and 0 to 4 (the
 * root, the off radio image and the three mode rows) through tags that the constructor clears.
 * Four listeners with source IDs 1 to 4 are attached by executeBindings after invalidateAll sets
 * bit 0x2. Each ID forwards the clicked view to onViewClicked, so the model tells the buttons
 * apart by the view itself.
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

public class CopybookPressModeBinding extends CardItemBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The highest index is 15, one below the slot count of 16 passed to mapBindings.
        viewIdMap.put(R.id.img_copybookedit_pressmodestop, 5);
        viewIdMap.put(R.id.imgradiobtn_copybookedit_pressmodes_press, 6);
        viewIdMap.put(R.id.text_copybookedit_pressmodes_press_tag, 7);
        viewIdMap.put(R.id.text_copybookedit_pressmodes_press_tip, 8);
        viewIdMap.put(R.id.imgradiobtn_copybookedit_pressmodes_pressspeed, 9);
        viewIdMap.put(R.id.text_copybookedit_pressmodes_pressspeed_tag, 10);
        viewIdMap.put(R.id.text_copybookedit_pressmodes_pressspeed_tip, 11);
        viewIdMap.put(R.id.imgradiobtn_copybookedit_pressmodes_normal, 12);
        viewIdMap.put(R.id.text_copybookedit_pressmodes_normal_tag, 13);
        viewIdMap.put(R.id.text_copybookedit_pressmodes_normal_tip, 14);
        viewIdMap.put(R.id.text_copybookedit_pressmodes_enabledfalse, 15);
    }

    // views
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    // listeners
    @Nullable
    public final View.OnClickListener clickCallback3;
    @Nullable
    public final View.OnClickListener clickCallback4;
    @Nullable
    public final View.OnClickListener clickCallback1;
    @Nullable
    public final View.OnClickListener clickCallback2;

    @Override
    public void setView(@Nullable IView viewModel) {
        // Stores into the mViewModel field declared by CardItemBinding, which
        // _internalCallbackOnClick reads. Bit 0x1 does not make executeBindings re-attach
        // listeners.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public CopybookPressModeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includes, viewIdMap));
    }

    public CopybookPressModeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow CardItemBinding's parameter order: slot 1 is the off radio, 5 the stop
        // image, and 12, 6 and 9 the normal, press and press-speed radios. Then come rows 4
        // (normal), 2 (press) and 3 (press-speed), then the text views. A slot in the wrong
        // position fails its cast or binds the wrong view.
        super(bindingComponent, root, 0, (android.widget.ImageView) bindings[1], (android.widget.ImageView) bindings[5], (android.widget.ImageView) bindings[12], (android.widget.ImageView) bindings[6], (android.widget.ImageView) bindings[9], (android.widget.LinearLayout) bindings[4], (android.widget.LinearLayout) bindings[2], (android.widget.LinearLayout) bindings[3], (android.widget.TextView) bindings[15], (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[11]);
        this.imgradiobtnCopybookeditPressmodesOff.setTag(null);
        this.llCopybookeditPressmodesNormalmode.setTag(null);
        this.llCopybookeditPressmodesPressmode.setTag(null);
        this.llCopybookeditPressmodesPressspeedmode.setTag(null);
        // Slot 0 is not among the views passed to CardItemBinding, so the root is kept here.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback3 = new OnClickListener(this, 3);
        clickCallback4 = new OnClickListener(this, 4);
        clickCallback1 = new OnClickListener(this, 1);
        clickCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listener mapping: off image 1, press row 2, press-speed row 3, normal row 4.
        if ((dirtyFlags & 0x2L) != 0) {

            this.imgradiobtnCopybookeditPressmodesOff.setOnClickListener(this.clickCallback1);
            this.llCopybookeditPressmodesNormalmode.setOnClickListener(this.clickCallback4);
            this.llCopybookeditPressmodesPressmode.setOnClickListener(this.clickCallback2);
            this.llCopybookeditPressmodesPressspeedmode.setOnClickListener(this.clickCallback3);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        // A single read of mViewModel keeps the null test and the call on the same object.
        final IView viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // All four IDs make the same call. An ID outside 1 to 4 is dropped, and a null model drops
        // every click.
        switch (sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onViewClicked(callbackArg);
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onViewClicked(callbackArg);
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onViewClicked(callbackArg);
                }
                break;
            }
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onViewClicked(callbackArg);
                }
                break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including 0x1 left by setView.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed, so it overwrites any pending 0x1; executeBindings tests only
            // 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

}
