/*
 * Binds a row of four image frames so a tap on any of them reaches the view model's onViewClicked.
 * Construction resolves ten view slots, keeps the LinearLayout at slot 0 as rootLayout, builds
 * four numbered callbacks and calls invalidateAll. The executeBindings pass that follows attaches
 * callback N to the Nth frame. Taps look up the viewModel field at click time, so the listeners
 * need no rewiring when the model changes.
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

public class GroupItemBinding extends CreateCopybookPagerMenuBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 9 are found by ID. Slots 1 to 4, cast to PercentFrameLayout in the
        // constructor, and slot 0, the root, come from binding tags.
        sViewsWithIds.put(R.id.tv_group_name, 5);
        sViewsWithIds.put(R.id.iv_1, 6);
        sViewsWithIds.put(R.id.iv_2, 7);
        sViewsWithIds.put(R.id.iv_3, 8);
        sViewsWithIds.put(R.id.iv_4, 9);
    }

    @NonNull
    public final LinearLayout rootLayout;
    public long mDirtyFlags = -1L;

    @Nullable
    public final View.OnClickListener clickCallback4;
    @Nullable
    public final View.OnClickListener clickCallback2;
    @Nullable
    public final View.OnClickListener clickCallback3;
    @Nullable
    public final View.OnClickListener clickCallback1;

    public GroupItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 covers slots 0 to 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    /**
     * Only bit 1 is set here, and executeBindings ignores it. The model is picked up on the next
     * tap because the callbacks read this.viewModel directly.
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
        switch (sourceId) {
            case 1: {
                IView viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
        }
        switch (sourceId) {
            case 2: {
                IView viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
        }
        switch (sourceId) {
            case 3: {
                IView viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
        }
        switch (sourceId) {
            case 4: {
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x2 is the bit invalidateAll sets; frame N receives callback N.
        if ((dirtyFlags & 0x2L) != 0) {

            this.firstFrame.setOnClickListener(this.clickCallback1);

            this.secondFrame.setOnClickListener(this.clickCallback2);

            this.thirdFrame.setOnClickListener(this.clickCallback3);

            this.fourthFrame.setOnClickListener(this.clickCallback4);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero flags mean a pass is still owed.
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


    public GroupItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.garletix.qsbase.common.widget.image.RounderCornerImageView) bindings[6]
                , (com.garletix.qsbase.common.widget.image.RounderCornerImageView) bindings[7]
                , (com.garletix.qsbase.common.widget.image.RounderCornerImageView) bindings[8]
                , (com.garletix.qsbase.common.widget.image.RounderCornerImageView) bindings[9]
                , (android.widget.TextView) bindings[5]
                , (com.garletix.qsbase.common.widget.percentlayout.PercentFrameLayout) bindings[1]
                , (com.garletix.qsbase.common.widget.percentlayout.PercentFrameLayout) bindings[2]
                , (com.garletix.qsbase.common.widget.percentlayout.PercentFrameLayout) bindings[3]
                , (com.garletix.qsbase.common.widget.percentlayout.PercentFrameLayout) bindings[4]
        );
        // The root is not among the arguments passed to the superclass constructor, so this class
        // keeps its own reference.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstFrame.setTag(null);
        this.secondFrame.setTag(null);
        this.thirdFrame.setTag(null);
        this.fourthFrame.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // Numbers 1 to 4 must match the cases in _internalCallbackOnClick.
        this.clickCallback4 = new OnClickListener(this, 4);
        this.clickCallback2 = new OnClickListener(this, 2);
        this.clickCallback3 = new OnClickListener(this, 3);
        this.clickCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }


}
