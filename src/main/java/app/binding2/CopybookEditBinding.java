/*
 * Binds the copybook editing screen to ColorPickerBinding and routes ten clickable views to the
 * view model. mapBindings fills nineteen slots: indexes 11 to 18 come from viewIdMap, and the rest
 * are found by their tags, which the constructor clears after capturing the views. The constructor
 * creates ten OnClickListener objects, each carrying its own source ID, and invalidateAll sets
 * flag 0x2 so the next executeBindings attaches them. Each click then reaches
 * _internalCallbackOnClick, which uses the source ID to choose between the one- and two-argument
 * onViewClicked calls.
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
import com.garletix.qsbase.mvvm.IView;

public class CopybookEditBinding extends ColorPickerBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Indexes must stay below the 19 slots requested from mapBindings; 0 to 10 are left for
        // the root and the tagged views.
        viewIdMap.put(R.id.vg_paint, 11);
        viewIdMap.put(R.id.vg_paints, 12);
        viewIdMap.put(R.id.progress_copybookedit_paintwidth, 13);
        viewIdMap.put(R.id.colorpicker_copybookedit_paintcolor, 14);
        viewIdMap.put(R.id.vg_pager, 15);
        viewIdMap.put(R.id.vg_pager_item_template, 16);
        viewIdMap.put(R.id.vg_pager_item_middle, 17);
        viewIdMap.put(R.id.vg_pager_item_bg, 18);
    }

    // views
    @NonNull
    public final FrameLayout rootFrame;
    // listeners
    @Nullable
    public final View.OnClickListener clickCallback10;
    /**
     * Each callback's number is its source ID, the value _internalCallbackOnClick switches on. The
     * numbers do not follow declaration order, so match callbacks by ID, not by position.
     */
    @Nullable
    public final View.OnClickListener clickCallback8;
    @Nullable
    public final View.OnClickListener clickCallback6;
    @Nullable
    public final View.OnClickListener clickCallback4;
    @Nullable
    public final View.OnClickListener clickCallback2;
    @Nullable
    public final View.OnClickListener clickCallback1;
    @Nullable
    public final View.OnClickListener clickCallback9;
    @Nullable
    public final View.OnClickListener clickCallback7;
    @Nullable
    public final View.OnClickListener clickCallback5;
    @Nullable
    public final View.OnClickListener clickCallback3;

    @Override
    public void setViewModel(@Nullable IView viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Only bit 0x1 is raised, and executeBindings ignores it, so listeners are not
            // re-attached; they already read the model field at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public CopybookEditBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nineteen slots cover indexes 0 to 18, the highest being vg_pager_item_bg at 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includes, viewIdMap));
    }

    public CopybookEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the slots in its own parameter order, not index order. A slot cast
        // to a type its view does not have throws ClassCastException.
        super(bindingComponent, root, 0, (com.prinerex.view.ColorPickerNew) bindings[14], (android.widget.ImageView) bindings[8], (com.prinerex.view.CustomProgressBarWidthNewNew) bindings[13], (com.prinerex.view.MarqueeTextView) bindings[9], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[5], (com.prinerex.view.MarqueeTextView) bindings[4], (android.widget.FrameLayout) bindings[3], (android.widget.FrameLayout) bindings[2], (android.widget.FrameLayout) bindings[1], (android.widget.LinearLayout) bindings[7], (android.widget.LinearLayout) bindings[15], (android.widget.FrameLayout) bindings[18], (android.widget.FrameLayout) bindings[17], (android.widget.FrameLayout) bindings[16], (android.widget.LinearLayout) bindings[11], (android.widget.LinearLayout) bindings[12]);
        this.previewImage.setTag(null);
        // Slot 0 is not among the views passed to the superclass, so the root FrameLayout is kept
        // in this class.
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.marqueeTitle.setTag(null);
        this.firstLabel.setTag(null);
        this.secondLabel.setTag(null);
        this.thirdLabel.setTag(null);
        this.marqueeSubtitle.setTag(null);
        this.frameOne.setTag(null);
        this.frameTwo.setTag(null);
        this.frameThree.setTag(null);
        this.linearOne.setTag(null);
        setRootTag(root);
        // listeners
        clickCallback10 = new OnClickListener(this, 10);
        clickCallback8 = new OnClickListener(this, 8);
        clickCallback6 = new OnClickListener(this, 6);
        clickCallback4 = new OnClickListener(this, 4);
        clickCallback2 = new OnClickListener(this, 2);
        clickCallback1 = new OnClickListener(this, 1);
        clickCallback9 = new OnClickListener(this, 9);
        clickCallback7 = new OnClickListener(this, 7);
        clickCallback5 = new OnClickListener(this, 5);
        clickCallback3 = new OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x2 comes from invalidateAll, which the constructor calls. Bit 0x1 from setViewModel
        // alone does not re-run these calls.
        if ((dirtyFlags & 0x2L) != 0) {

            // Click mapping by source ID: frameThree 1, frameTwo 2, frameOne 3, marqueeSubtitle 4,
            // thirdLabel 5, secondLabel 6, linearOne 7, previewImage 8, marqueeTitle 9, firstLabel
            // 10.
            this.previewImage.setOnClickListener(this.clickCallback8);
            this.marqueeTitle.setOnClickListener(this.clickCallback9);
            this.firstLabel.setOnClickListener(this.clickCallback10);
            this.secondLabel.setOnClickListener(this.clickCallback6);
            this.thirdLabel.setOnClickListener(this.clickCallback5);
            this.marqueeSubtitle.setOnClickListener(this.clickCallback4);
            this.frameOne.setOnClickListener(this.clickCallback3);
            this.frameTwo.setOnClickListener(this.clickCallback2);
            this.frameThree.setOnClickListener(this.clickCallback1);
            this.linearOne.setOnClickListener(this.clickCallback7);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        final IView viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // IDs 1, 2, 3, 5 and 6 (the three frames and the second and third labels) call the
        // two-argument onViewClicked with 0L. IDs 4, 7, 8, 9 and 10 call the one-argument form. An
        // ID outside 1 to 10 matches no case and is dropped.
        switch (sourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // A null model means the click is silently ignored, for example before
                // setViewModel has been called.
                if (viewModelJavaLangObjectNull) {
                    viewModel.onViewClicked(callbackArg, 0L);
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onViewClicked(callbackArg, 0L);
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onViewClicked(callbackArg, 0L);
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
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onViewClicked(callbackArg, 0L);
                }
                break;
            }
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onViewClicked(callbackArg, 0L);
                }
                break;
            }
            case 7: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onViewClicked(callbackArg);
                }
                break;
            }
            case 8: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onViewClicked(callbackArg);
                }
                break;
            }
            case 9: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onViewClicked(callbackArg);
                }
                break;
            }
            case 10: {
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
            if (mDirtyFlags != 0) {
                // Any set bit counts, including 0x1 from setViewModel, even though executeBindings
                // does no work for that bit alone.
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is replaced by 0x2; executeBindings reacts
            // the same either way because it tests only 0x2.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
