/*
 * Wires six tappable views of the copy-writing panel so each tap is forwarded to the current view
 * model's onViewClicked. The constructor resolves views through mapBindings, builds six numbered
 * callbacks and calls invalidateAll. That requests a rebind whose executeBindings pass attaches
 * the callbacks once it sees bit 0x2. The callbacks read the viewModel field only when a tap
 * arrives, so changing the model never needs a new listener pass. mDirtyFlags is read and written
 * only under the instance lock.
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

public class CopyWritingPanelBinding extends InscriptionCopyWritingBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to slots 7 to 21 of the array mapBindings fills. Slots 0 to 6 come from views
     * the layout marks with binding tags, and the casts in the array constructor must agree with
     * both.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_copy_bg, 7);
        sViewsWithIds.put(R.id.img_writing_dismiss_ctrl, 8);
        sViewsWithIds.put(R.id.img_writing_dismiss_ctrl_up, 9);
        sViewsWithIds.put(R.id.view_copyedit_dismiss_writingbord_ctrl, 10);
        sViewsWithIds.put(R.id.vg_writing, 11);
        sViewsWithIds.put(R.id.vg_writing_bg, 12);
        sViewsWithIds.put(R.id.iv_writing_line1, 13);
        sViewsWithIds.put(R.id.iv_writing_line2, 14);
        sViewsWithIds.put(R.id.iv_writing_line3, 15);
        sViewsWithIds.put(R.id.iv_writing_line4, 16);
        sViewsWithIds.put(R.id.iv_writing_line5, 17);
        sViewsWithIds.put(R.id.iv_writing_line6, 18);
        sViewsWithIds.put(R.id.view_hand_write, 19);
        sViewsWithIds.put(R.id.text_writingmiddle_count, 20);
        sViewsWithIds.put(R.id.text_writingmiddle_countall, 21);
    }

    /**
     * Starts with every bit set, but the constructor ends in invalidateAll(), which replaces this with 0x2.
     */
    public long mDirtyFlags = -1L;
    @Nullable
    public final View.OnClickListener clickCallback6;
    @Nullable
    public final View.OnClickListener clickCallback4;
    @Nullable
    public final View.OnClickListener clickCallback2;
    @Nullable
    public final View.OnClickListener clickCallback5;
    @Nullable
    public final View.OnClickListener clickCallback3;
    @Nullable
    public final View.OnClickListener clickCallback1;

    /**
     * 22 is the length of the bindings array and must exceed the highest slot used, 21 here.
     */
    public CopyWritingPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    /**
     * Bit 1 records the change, but executeBindings acts only on bit 0x2, so the rebind requested
     * here attaches nothing. The new model still takes effect because each tap reads
     * this.viewModel afresh.
     */
    @Override
    public void setViewModel(@Nullable IView viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Tells registered observers that property id 11 changed, before the rebind is scheduled.
        notifyPropertyChanged(11);
        super.requestRebind();
    }


    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean viewModelJavaLangObjectNull = false;
        switch (sourceId) {
            case 1: {
                IView viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 2: {
                IView viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 3: {
                IView viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 4: {
                IView viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 5: {
                IView viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 6: {
                IView viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing under the lock means bits set by a concurrent setViewModel land
        // either in this pass or in the next one, never in neither.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after construction the flags are 0x2, so this branch runs once. After
        // setViewModel alone they are 1, and 1 & 0x2 is 0, so the listeners stay as they are.
        if ((dirtyFlags & 0x2L) != 0) {

            this.ivCancel.setOnClickListener(this.clickCallback3);

            this.btnMenu.setOnClickListener(this.clickCallback5);

            this.btnNext.setOnClickListener(this.clickCallback2);

            this.btnPrevious.setOnClickListener(this.clickCallback4);

            this.layoutLineBg.setOnClickListener(this.clickCallback6);

            this.btnBack.setOnClickListener(this.clickCallback1);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and again after setViewModel
            // until the next pass.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    public CopyWritingPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[14]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[21]
                , (android.widget.FrameLayout) bindings[11]
                , (android.widget.FrameLayout) bindings[12]
                , (android.view.View) bindings[10]
                , (com.prinerex.common.handwrite.views.HandWriteView) bindings[19]
                , (android.widget.FrameLayout) bindings[0]
        );
        // These views carry binding tags in the layout; once mapBindings has read them the tags
        // are reset to null.
        this.ivCancel.setTag(null);
        this.btnMenu.setTag(null);
        this.btnNext.setTag(null);
        this.btnPrevious.setTag(null);
        this.layoutLineBg.setTag(null);
        this.btnBack.setTag(null);
        this.thirdFrame.setTag(null);
        // Stores this binding on the root view so it can be found from the view later, for example
        // through DataBindingUtil.getBinding.
        setRootTag(root);
        // Numbers 1 to 6 are the sourceId values _internalCallbackOnClick switches on; which view
        // gets which number is decided in executeBindings.
        this.clickCallback6 = new com.prinerex.generated.callback.OnClickListener(this, 6);
        this.clickCallback4 = new com.prinerex.generated.callback.OnClickListener(this, 4);
        this.clickCallback2 = new com.prinerex.generated.callback.OnClickListener(this, 2);
        this.clickCallback5 = new com.prinerex.generated.callback.OnClickListener(this, 5);
        this.clickCallback3 = new com.prinerex.generated.callback.OnClickListener(this, 3);
        this.clickCallback1 = new com.prinerex.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x2 and requests a rebind, the only route by which the click listeners get
        // attached.
        invalidateAll();
    }


}
