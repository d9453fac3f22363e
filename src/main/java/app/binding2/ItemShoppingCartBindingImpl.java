/*
 * Concrete binding for a shopping-cart item row that wires three clickable views to the view
 * model. The constructor maps the layout into a 13-slot array, passes the views to
 * ShoppingCartItemBinding, clears tags and calls invalidateAll. The pass that follows attaches
 * three OnClickListener callbacks. _internalCallbackOnClick then turns each click into an
 * IView.onViewClicked call, adding a 0L argument only for the check box. Here the listener flag is
 * 0x4 rather than 0x2, so invalidateAll and executeBindings must agree on that bit. All reads and
 * writes of the flag word happen while synchronized on this.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.common.widget.image.RounderCornerImageView;
import com.garletix.qsbase.common.widget.text.RelativeTextView;
import com.garletix.qsbase.mvvm.IView;

public class ItemShoppingCartBindingImpl extends ShoppingCartItemBinding implements OnClickListener.Listener {
    @Nullable public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable public static final SparseIntArray sViewsWithIds;
    @Nullable public final View.OnClickListener mCallback3;
    @NonNull public final LinearLayout mboundView0;
    @Nullable public final View.OnClickListener mCallback1;
    @Nullable public final View.OnClickListener mCallback2;
    // bit 0: view model changed, bit 2: rebind all click listeners
    public long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-only views take slots 4 to 12; mapBindings fills the lower slots from binding tags,
        // with slot 0 holding the root LinearLayout.
        sViewsWithIds.put(R.id.vg_class, 4);
        sViewsWithIds.put(R.id.tv_disabled, 5);
        sViewsWithIds.put(R.id.iv_class, 6);
        sViewsWithIds.put(R.id.tv_class_name, 7);
        sViewsWithIds.put(R.id.tv_class_des, 8);
        sViewsWithIds.put(R.id.tv_price, 9);
        sViewsWithIds.put(R.id.vg_coupon, 10);
        sViewsWithIds.put(R.id.tv_coupon_size, 11);
        sViewsWithIds.put(R.id.vg_clear_disabled, 12);
    }

    public ItemShoppingCartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots cover indices 0 to 12, the highest index in the id table plus one.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    public ItemShoppingCartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CheckBox) bindings[1]
                , (RounderCornerImageView) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[11]
                , (TextView) bindings[5]
                , (RelativeTextView) bindings[9]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[10]
        );
        // Tags are cleared on the three click targets and on the root. setRootTag then marks the
        // root so the binding can be found from it.
        this.checkBox.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.couponLayout.setTag(null);
        this.clearDisabledLayout.setTag(null);
        setRootTag(root);
        // Source ids as executeBindings assigns them: 1 goes to checkBox, 2 to
        // clearDisabledLayout, and 3 to couponLayout.
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // Called after all three callbacks exist so the first pass has listeners to attach. It
        // sets only bit 0x4, replacing the initial -1.
        invalidateAll();
    }

    @Override public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter racing with this pass sets a new bit
        // and triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Bit 0x4 is set by invalidateAll. setViewModel's 0x1 bit is cleared here without effect,
        // because the callbacks look up viewModel only when clicked.
        if ((dirtyFlags & 0x4L) != 0) {
            this.checkBox.setOnClickListener(mCallback1);
            this.couponLayout.setOnClickListener(mCallback3);
            this.clearDisabledLayout.setOnClickListener(mCallback2);
        }
    }

    @Override public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        // Null is allowed, and the callbacks then ignore clicks. The flag and rebind request
        // follow the write so the next pass sees this model.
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
            // Source id 2, from clearDisabledLayout: forwards the clicked view when a view model
            // is set.
            case 2: {
                IView viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0);
                }
                break;
            }
            // Source id 1, from checkBox: the only case that calls the two-argument onViewClicked,
            // always passing 0L as the second argument.
            case 1: {
                IView viewModel = this.viewModel;
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onViewClicked(callbackArg_0, 0L);
                }
                break;
            }
            // Source id 3, from couponLayout. Any source id without a case falls out of the switch
            // and does nothing.
            case 3: {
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
