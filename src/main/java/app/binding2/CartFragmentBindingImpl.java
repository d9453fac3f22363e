/*
 * Concrete cart binding. It maps nineteen slots from the inflated tree, including an included
 * action bar layout that gets its own nested binding, and it wires four panels to the view model's
 * onViewClicked. State lives in mDirtyFlags under this object's lock: setViewModel sets 0x2, while
 * invalidateAll sets 0x4 and also invalidates the nested binding. executeBindings takes a snapshot
 * of the flags, clears them, and attaches the listeners when 0x4 is set. It then always runs the
 * nested binding's pass, so both bindings update together.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class CartFragmentBindingImpl extends CartFragmentBinding implements OnClickListener.Listener {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final LinearLayout footerBar;
    @NonNull
    public final FrameLayout rootFrame;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener clickCallback4;
    @Nullable
    public final android.view.View.OnClickListener clickCallback1;
    @Nullable
    public final android.view.View.OnClickListener clickCallback2;
    @Nullable
    public final android.view.View.OnClickListener clickCallback3;
    /**
     * Keeps every bit set until the constructor's invalidateAll replaces it with 0x4. Bit 0x2
     * marks a new model and bit 0x4 asks for a full rebind.
     */
    public long mDirtyFlags = -1L;

    static {
        // Nineteen slots in all: 0 to 5 are found by tag, 6 holds the included layout, and 7 to 18
        // are found by the ids below.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // The include sits inside the view at slot 1, and its binding for the actionbar_base
        // layout fills slot 6.
        sIncludes.setIncludes(1, new String[]{"actionbar_base"}, new int[]{6}, new int[]{R.layout.actionbar_base});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_container, 7);
        sViewsWithIds.put(android.R.id.list, 8);
        sViewsWithIds.put(R.id.check_all, 9);
        sViewsWithIds.put(R.id.vg_normal, 10);
        sViewsWithIds.put(R.id.tv_price, 11);
        sViewsWithIds.put(R.id.vg_discount, 12);
        sViewsWithIds.put(R.id.tv_discount, 13);
        sViewsWithIds.put(R.id.img_discount_arrow, 14);
        sViewsWithIds.put(R.id.tv_select_count_normal, 15);
        sViewsWithIds.put(R.id.vg_manage, 16);
        sViewsWithIds.put(R.id.tv_select_count_manage, 17);
        sViewsWithIds.put(R.id.vg_discount_detail, 18);
    }

    public CartFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    public CartFragmentBindingImpl(DataBindingComponent bindingComponent, android.view.View root,
                                   Object[] bindings) {
        // Views are cast by position, so any change to the layout's view order or to the id map
        // must move these indices with it. For example, the checkbox registered under
        // R.id.check_all is slot 9.
        super(bindingComponent, root, 1
                , (android.widget.CheckBox) bindings[9]
                , (android.widget.ImageView) bindings[14]
                , (StatusLayoutBinding) bindings[6]
                , (com.garletix.qsbase.common.widget.recyclerview.HeaderFooterRecyclerView) bindings[8]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[4]
                , (com.garletix.qsbase.common.widget.ptr.PtrFrameLayout) bindings[7]
                , (android.widget.TextView) bindings[13]
                , (com.garletix.qsbase.common.widget.text.RelativeTextView) bindings[11]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[15]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[2]
        );
        // Makes this binding the container of the nested one, so a rebind that the nested binding
        // requests is forwarded here.
        setContainedBinding(this.actionbarBase);
        // Clears the tags used to locate the views found by tag; views found by id keep theirs.
        this.leftPanel.setTag(null);
        this.rightPanel.setTag(null);
        // The root FrameLayout is slot 0, and footerBar is slot 1, the parent of the include.
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.footerBar = (android.widget.LinearLayout) bindings[1];
        this.footerBar.setTag(null);
        this.extraPanel.setTag(null);
        this.footerPanel.setTag(null);
        // Stores this binding on the root so DataBindingUtil.getBinding can return it.
        setRootTag(root);
        // listeners
        this.clickCallback4 = new OnClickListener(this, 4);
        this.clickCallback1 = new OnClickListener(this, 1);
        this.clickCallback2 = new OnClickListener(this, 2);
        this.clickCallback3 = new OnClickListener(this, 3);
        // Runs last, so the pass it schedules finds all four listeners already created.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable IView viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // The OR keeps a pending 0x4, so a model set right after construction still gets the
            // listeners attached in the next pass.
            mDirtyFlags |= 0x2L;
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
        // The nested action bar binding counts too: nothing is pending only when this binding's
        // flags are zero and the include has no pending work.
        if (this.actionbarBase.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Example: construction leaves 0x4, and setViewModel makes it 0x6. This pass takes 0x6,
        // leaves 0, and attaches the four listeners because bit 0x4 is set.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A model change alone (0x2) attaches nothing, because clicks read the model field when
        // they arrive.
        if ((dirtyFlags & 0x4L) != 0) {

            this.leftPanel.setOnClickListener(this.clickCallback4);
            this.rightPanel.setOnClickListener(this.clickCallback3);
            this.extraPanel.setOnClickListener(this.clickCallback2);
            this.footerPanel.setOnClickListener(this.clickCallback1);
        }
        // Runs even when this binding had no dirty bits, so the nested binding applies its own
        // pending changes in the same pass.
        executeBindingsOn(actionbarBase);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Invalidates the included layout as well, so it also rebinds fully, before the rebind is
        // scheduled.
        actionbarBase.invalidateAll();
        requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        IView viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // All four source ids end in the same call, so the view model tells the panels apart by
        // the View argument. When no model is set, the click is dropped.
        switch (sourceId) {
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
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
            case 3: {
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
