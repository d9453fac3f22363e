/*
 * Binds the price bar layout. The first constructor locates seventeen views, and the second passes
 * them all to PriceBarBaseBinding and creates three click listeners. Its invalidateAll call then
 * schedules the pass that attaches those listeners. All three listeners forward the clicked view
 * to the current IView model, so the model tells the clicks apart by that view. mDirtyFlags uses
 * 0x1 for setModel and 0x2 for invalidateAll, and executeBindings acts only on 0x2.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinerex.R;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.text.RelativeTextView;
import com.garletix.qsbase.mvvm.IView;

public class MakeupPriceBinding extends PriceBarBaseBinding implements OnClickListener.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 4 to 16 are found by view id; slots 0 to 3 are the tagged views whose tags the
        // constructor clears.
        sViewsWithIds.put(R.id.v_bg_dark, 4);
        sViewsWithIds.put(R.id.vg_makeup, 5);
        sViewsWithIds.put(R.id.tv_makeup_less, 6);
        sViewsWithIds.put(R.id.tv_makeup_discount, 7);
        sViewsWithIds.put(R.id.tv_all_price, 8);
        sViewsWithIds.put(R.id.tv_best_coupon, 9);
        sViewsWithIds.put(R.id.tv_discount_price, 10);
        sViewsWithIds.put(R.id.iv_discount_arrow, 11);
        sViewsWithIds.put(R.id.vg_discount_show, 12);
        sViewsWithIds.put(R.id.tv_selected_coupon_name, 13);
        sViewsWithIds.put(R.id.vg_classes_name, 14);
        sViewsWithIds.put(R.id.tv_discount_price_all, 15);
        sViewsWithIds.put(R.id.tv_price, 16);
    }

    /**
     * Starts with all bits set until the constructor's invalidateAll replaces it with 0x2.
     */
    public long mDirtyFlags = -1L;
    @Nullable
    public final View.OnClickListener firstClickListener;
    @Nullable
    public final View.OnClickListener secondClickListener;
    @Nullable
    public final View.OnClickListener thirdClickListener;

    public MakeupPriceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    @Override
    public void setModel(@Nullable IView model) {
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // The model is read at click time, so a new model needs no listener rebinding, and a null
        // model turns clicks into no-ops.
        IView model = this.mModel;
        boolean modelJavaLangObjectNull = (model) != (null);
        switch (sourceId) {
            case 1: {
                if (modelJavaLangObjectNull) {
                    model.onViewClicked(view);
                }
                break;
            }
            case 2: {
                if (modelJavaLangObjectNull) {
                    model.onViewClicked(view);
                }
                break;
            }
            case 3: {
                if (modelJavaLangObjectNull) {
                    model.onViewClicked(view);
                }
                break;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the full-invalidate bit attaches listeners; a pass started by setModel alone
        // changes nothing.
        if ((dirtyFlags & 0x2L) != 0) {
            this.makeupDiscountText.setOnClickListener(firstClickListener);
            this.classesNameLayout.setOnClickListener(secondClickListener);
            this.discountContainer.setOnClickListener(thirdClickListener);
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

    public MakeupPriceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order must match PriceBarBaseBinding's parameters; slot 0, the refresh layout,
        // is also the root view of this binding.
        super(bindingComponent, root, 0, (ImageView) bindings[11]
            , (PtrFrameLayout) bindings[0]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[15]
            , (TextView) bindings[2]
            , (RelativeTextView) bindings[7]
            , (RelativeTextView) bindings[6]
            , (RelativeTextView) bindings[16]
            , (TextView) bindings[13]
            , (View) bindings[4]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[12]
            , (FrameLayout) bindings[1]
            , (LinearLayout) bindings[5]
            );
        // Only the four tag-located views in slots 0 to 3 carry binding tags to clear.
        this.refreshLayout.setTag(null);
        this.makeupDiscountText.setTag(null);
        this.discountShowLayout.setTag(null);
        this.discountContainer.setTag(null);
        setRootTag(root);
        // makeupDiscountText gets source id 2, classesNameLayout id 3 and discountContainer id 1;
        // every id leads to the same onViewClicked call.
        this.firstClickListener = new OnClickListener(this, 2);
        this.secondClickListener = new OnClickListener(this, 3);
        this.thirdClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }
}
