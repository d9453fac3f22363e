/*
 * Concrete binding for a coupon row that routes clicks on two views to the view model.
 * Construction maps the layout's views into a nine-slot array and hands them to
 * CouponSelectBinding. It then clears their tags and queues a first binding pass. That pass,
 * executeBindings, attaches two OnClickListener callbacks, and each click comes back through
 * _internalCallbackOnClick, which forwards the clicked view to IView.onViewClicked when a model is
 * set. setViewModel, invalidateAll, hasPendingBindings and executeBindings all touch the
 * dirty-flag word only while synchronized on this.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.mvvm.IView;

public class ItemCouponSelectShoppingBindingImpl extends CouponSelectBinding implements OnClickListener.Listener {
    @Nullable public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable public static final SparseIntArray sViewsWithIds;
    @Nullable public final View.OnClickListener mCallback2;
    @Nullable public final View.OnClickListener mCallback1;
    @NonNull public final ConstraintLayout mboundView0;
    // bit 0: view model changed, bit 1: rebind all click listeners
    public long mDirtyFlags = -1;

    static {
        sIncludes = null;
        // Views with an id but no binding tag take slots 3 to 8; mapBindings fills the lower slots
        // from the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_price, 3);
        sViewsWithIds.put(R.id.tv_condition, 4);
        sViewsWithIds.put(R.id.tv_valid_date, 5);
        sViewsWithIds.put(R.id.tv_coupon_type, 6);
        sViewsWithIds.put(R.id.iv_select, 7);
        sViewsWithIds.put(R.id.tv_more_info, 8);
    }

    public ItemCouponSelectShoppingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover indices 0 to 8, the highest index in the id table plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    public ItemCouponSelectShoppingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[7]
                , (ImageView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (View) bindings[1]
        );
        // The tags are only needed by mapBindings to locate views. setRootTag then marks the root
        // so the binding can be looked up from it.
        this.selectImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.moreInfoView.setTag(null);
        setRootTag(root);
        // The numbers 2 and 1 are the source ids that _internalCallbackOnClick switches on;
        // executeBindings gives 2 to selectImage and 1 to moreInfoView.
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // Runs last so both callbacks exist before the queued pass attaches them. It replaces the
        // initial -1 with the listener bit alone.
        invalidateAll();
    }

    @Override public void executeBindings() {
        // Flags are copied and cleared under the lock. A change made during this pass then sets a
        // fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the listener bit is tested, so a view-model change alone does not re-attach
        // listeners. The callbacks read viewModel when clicked, so they see the current model
        // either way.
        if ((dirtyFlags & 0x2L) != 0) {
            this.selectImage.setOnClickListener(mCallback2);
            this.moreInfoView.setOnClickListener(mCallback1);
        }
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable IView ViewModel) {
        // The field is written before the flag is set and the rebind requested, so a later pass or
        // click sees the new model. Passing null is accepted and turns both clicks into no-ops.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            // Source id 1, from moreInfoView. With no view model set, the click is dropped.
            case 1: {
                IView viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 2, from selectImage; forwards like case 1. A source id with no case leaves
            // the switch and does nothing.
            case 2: {
                IView viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
        }
    }
}
