/*
 * Fills an order list item from a ModelOrderInfo and a checked flag: status text, expand text, an
 * order-number line, a pay-plus-price line, and whether the expand text is shown. Each setter
 * stores its value, ORs a bit into mDirtyFlags under the object lock and requests a rebind.
 * executeBindings later takes and clears all bits at once and updates only the views whose inputs
 * changed. Bit 0x1 stands for checked, 0x2 for the order, 0x4 for the view and 0x8 for a full
 * refresh, and the masks 0xa and 0xb group them. Clicks on the root and on titleView both reach
 * _internalCallbackOnClick, which forwards them to the current IView.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.common.http.model.resp.ModelOrderInfo;
import com.prinerex.generated.callback.OnClickListener;
import com.garletix.qsbase.common.widget.text.RelativeTextView;
import com.garletix.qsbase.mvvm.IView;

import java.util.List;

public class OrderInfoItemBinding extends OrderItemBinding implements OnClickListener.Listener {

    /**
     * No included sub-layouts, so mapBindings resolves only views of this layout itself.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id and placed at fixed slots of the bindings array, here 5 and 6;
     * slots 0 to 4 hold the other views.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.prinerex.R.id.view_line, 5);
        sViewsWithIds.put(com.prinerex.R.id.vg_class_container, 6);
    }

    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView statusView;
    // listeners
    @Nullable
    public final View.OnClickListener secondClickListener;
    /**
     * Attached to rootLayout on the full-refresh pass; its id 1 selects the first case in
     * _internalCallbackOnClick.
     */
    @Nullable
    public final View.OnClickListener firstClickListener;

    /**
     * Starts with all bits set, but the constructor's invalidateAll() call replaces this with 0x8 only.
     */
    public long mDirtyFlags = -1L;


    public OrderInfoItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, matching the highest index 6 used by sViewsWithIds and by the casts in the
        // next constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public OrderInfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the count of observed fields, since no bound value is observable, and hands
        // five views to the superclass, which also declares titleView, timeView, priceView,
        // orderInfo, checked and view.
        super(bindingComponent, root, 0,
                (TextView) bindings[4],
                (TextView) bindings[1],
                (RelativeTextView) bindings[3],
                (LinearLayout) bindings[6],
                (View) bindings[5]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags that marked these views for mapBindings.
        this.rootLayout.setTag(null);
        this.statusView = (TextView) bindings[2];
        this.statusView.setTag(null);
        this.titleView.setTag(null);
        this.timeView.setTag(null);
        this.priceView.setTag(null);

        // Stores this binding on root so it can be looked up again from that view.
        setRootTag(root);
        this.secondClickListener = new OnClickListener(this, 2);
        this.firstClickListener = new OnClickListener(this, 1);
        // Must follow the listener creation: the full-refresh pass it schedules attaches both
        // listeners.
        invalidateAll();
    }

    @Override
    public void setOrderInfo(@Nullable ModelOrderInfo orderInfo) {
        // The field is written before the flag so the next executeBindings() pass sees the new value.
        this.orderInfo = orderInfo;
        synchronized (this) {
            // Bit 0x2 is in both 0xa and 0xb, so a new order refreshes all four texts and the
            // expand visibility.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        synchronized (this) {
            // Bit 0x1 is in 0xb only: a checked change recomputes the expand visibility but leaves
            // the texts alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        // Bits from several setter calls made before the pass runs accumulate, and a single
        // executeBindings call handles them together.
        super.requestRebind();
    }

    @Override
    public void setView(@Nullable IView view) {
        // No mask in executeBindings() tests 0x4, so a new view changes no bound text; clicks read this.view
        // when they happen.
        this.view = view;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is the id given to OnClickListener in the constructor; both cases forward the
        // clicked view to the IView current at click time and do nothing while it is null.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // view
                IView view = this.view;
                // view != null
                boolean viewJavaLangObjectNull = false;


                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {


                    view.onViewClicked(callbackArg_0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // view
                IView view = this.view;
                // view != null
                boolean viewJavaLangObjectNull = false;


                viewJavaLangObjectNull = (view) != (null);
                if (viewJavaLangObjectNull) {


                    view.onViewClicked(callbackArg_0);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // The snapshot and reset happen under the lock, so a setter running during this pass sets
        // its bit again and gets its own later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the fields once so every view in this pass is built from the same values.
        boolean checked = this.checked;
        ModelOrderInfo orderInfo = this.orderInfo;
        boolean notChecked = false;
        List<ModelOpenVideoDetailJava.InfoModelJava> modelOrderInfoItems = null;
        java.lang.String orderInfoGetOrderStatusText = null;
        java.lang.String titleViewResourcesGetStringOrderNumber = null;
        java.lang.String orderInfoGetPayTextOrderInfoGetShowPriceText = null;
        java.lang.String orderInfoExpandAllText = null;
        boolean hasMoreItems = false;
        int visibilityInt = 0;

        // 0x20 is set only for an unchecked row, so the items lookup below is skipped when the row
        // is checked.
        if ((dirtyFlags & 0xbL) != 0) {
            // read !checked
            notChecked = !checked;
            if ((dirtyFlags & 0xbL) != 0) {
                if (notChecked) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }

        // Texts depend only on the order (0x2) or a full refresh (0x8); with a null order the
        // status and expand texts stay null.
        if ((dirtyFlags & 0xaL) != 0) {
            java.lang.String modelOrderInfoOrderNum = null;
            java.lang.String orderInfoGetPayText = null;
            java.lang.CharSequence orderInfoGetShowPriceText = null;

            if (orderInfo != null) {
                // read orderInfo.getOrderStatusText()
                orderInfoGetOrderStatusText = orderInfo.getOrderStatusText();
                // read orderInfo.getPayText()
                orderInfoGetPayText = orderInfo.getPayText();
                // read orderInfo.orderNum
                modelOrderInfoOrderNum = orderInfo.orderNum;
                // read orderInfo.getExpandAllText()
                orderInfoExpandAllText = orderInfo.getExpandAllText();
                // read orderInfo.getShowPriceText()
                orderInfoGetShowPriceText = orderInfo.getShowPriceText();
            }

            // read timeView.getResources().getString(R.string.order_number_colon) + orderInfo.orderNum
            titleViewResourcesGetStringOrderNumber = this.timeView.getResources().getString(R.string.order_number_colon) + modelOrderInfoOrderNum;
            // read orderInfo.getPayText() + orderInfo.getShowPriceText()
            orderInfoGetPayTextOrderInfoGetShowPriceText = orderInfoGetPayText + orderInfoGetShowPriceText;
        }

        // Example: unchecked, 5 items and getCourseCountInOrderList() 3 gives 5 > 3, so
        // hasMoreItems is true; null items count as size 0, giving false for any count of 0 or
        // more.
        if ((dirtyFlags & 0x20L) != 0) {
            int modelOrderInfoGetCourseCountInOrderListInt02 = 0;

            if (orderInfo != null) {
                // read orderInfo.items
                modelOrderInfoItems = orderInfo.items;
                // read orderInfo.getCourseCountInOrderList()
                modelOrderInfoGetCourseCountInOrderListInt02 = orderInfo.getCourseCountInOrderList();
            }

            // read (orderInfo.items != null ? orderInfo.items.size() : 0) > orderInfo.getCourseCountInOrderList()
            hasMoreItems = ((modelOrderInfoItems != null) ? (modelOrderInfoItems.size()) : (0)) > modelOrderInfoGetCourseCountInOrderListInt02;
        }

        if ((dirtyFlags & 0xbL) != 0) {
            // the expand view is only shown when not checked and more items exist than are listed
            if (!notChecked) {
                hasMoreItems = false;
            }
            if ((dirtyFlags & 0xbL) != 0) {
                if (hasMoreItems) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            // 0 and 8 are View.VISIBLE and View.GONE; in the example above the expand text shows,
            // while a checked row always gets 8.
            visibilityInt = ((hasMoreItems) ? (0) : (8));
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // The listeners never change, so they are attached only on the full-refresh pass
            // started by invalidateAll.
            this.rootLayout.setOnClickListener(this.firstClickListener);
            this.titleView.setOnClickListener(this.secondClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // TextViewBindingAdapter.setText leaves the view untouched when the new text equals
            // the current one.
            TextViewBindingAdapter.setText(this.statusView, orderInfoGetOrderStatusText);
            TextViewBindingAdapter.setText(this.titleView, orderInfoExpandAllText);
            TextViewBindingAdapter.setText(this.timeView, titleViewResourcesGetStringOrderNumber);
            TextViewBindingAdapter.setText(this.priceView, orderInfoGetPayTextOrderInfoGetShowPriceText);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Runs on any of 0x1, 0x2 or 0x8, since the visibility depends on both checked and the
            // order.
            this.titleView.setVisibility(visibilityInt);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any flag is pending, including 0x4, which no executeBindings() branch reads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits; 0x8 alone makes every mask in executeBindings() match.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

}
