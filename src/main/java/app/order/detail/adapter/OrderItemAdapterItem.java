/*
 * Binds one order to a list row with a product cell per item, collapsing to a short list unless
 * expanded. ResultHolder.success is used as the expand flag, so the state lives in the data
 * wrapper, not the row. onCreateItemView must run before bindData, as it sets itemBinding and
 * inflater that refreshItems uses. Product cells are kept in the container and reused across binds
 * through the binding stored in each cell's tag. Clicking the row opens the order detail; clicking
 * the title toggles the flag and rebuilds the cells.
 */
package app.order.detail.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava.InfoModelJava;
import com.prinerex.common.http.model.resp.ModelOrderInfo;
import com.prinerex.order.OrderDetailActivity;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;

import app.bootstrap.ResultHolder;
import app.binding2.OrderProductItemBinding;
import app.binding2.OrderItemBinding;

import java.util.List;

public class OrderItemAdapterItem extends MvListAdapterItem<ResultHolder<ModelOrderInfo>> {
    public OrderItemBinding itemBinding;
    public LayoutInflater   inflater;
    /**
     * Current row data; its success field is also flipped by title clicks to mark the row
     * expanded.
     */
    public ResultHolder<ModelOrderInfo> dataWrapper;

    @Override
    public void bindData(ResultHolder<ModelOrderInfo> data, int position, int listSize) {
        dataWrapper = data;
        itemBinding.setOrderInfo(data.value);
        refreshItems();
    }

    // Shows all items when expanded, otherwise at most two; surplus rows are hidden
    public final void refreshItems() {
        // The checked state mirrors the expand flag so the title can show which mode is active.
        itemBinding.setChecked(dataWrapper.success);

        int limit2 = 2;
        List<InfoModelJava> goodsInfoList = dataWrapper.value.items;
        ViewGroup layout = itemBinding.container;
        int childCount = layout.getChildCount();
        // With no items every existing cell is hidden rather than removed, so a later bind can
        // reuse them.
        if (goodsInfoList == null || goodsInfoList.isEmpty()) {
            for (int i = 0; i < childCount; i++) {
                layout.getChildAt(i).setVisibility(View.GONE);
            }
        } else {
            int goodsSize;
            if (dataWrapper.success) {
                goodsSize = goodsInfoList.size();
            } else {
                // Collapsed example: 5 items give min(2, 5) = 2 cells; 1 item gives 1.
                goodsSize = Math.min(limit2, goodsInfoList.size());
            }
            for (int i = 0; i < goodsSize; i++) {
                InfoModelJava goods = goodsInfoList.get(i);
                OrderProductItemBinding cell;
                // Existing children are reused; the tag holds the binding set when the cell was
                // first inflated.
                if (i < childCount) {
                    View cellView = layout.getChildAt(i);
                    cellView.setVisibility(View.VISIBLE);
                    cell = (OrderProductItemBinding) cellView.getTag();
                } else {
                    // Inflating with attach set to true appends the new cell at the end of the
                    // container, matching index i, and the tag is set so later refreshes can find
                    // the binding.
                    cell = OrderProductItemBinding.inflate(inflater, layout, true);
                    cell.getRoot().setTag(cell);
                }
                cell.setViewCallback(this);
                cell.setProductInfo(goods);
            }

            // Example: 4 cells from an earlier expanded bind and a collapsed goodsSize of 2 hide
            // cells 2 and 3.
            if (childCount > goodsSize) {
                for (int i = goodsSize; i < childCount; i++) {
                    layout.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View onCreateItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Kept for refreshItems, which inflates extra product cells after creation.
        this.inflater = inflater;

        itemBinding = OrderItemBinding.inflate(inflater, parent, false);
        itemBinding.setView(this);
        return itemBinding.getRoot();
    }

    @Override
    public void onViewClick(@NonNull View v) {
        // The superclass handler runs first, before this row's own handling.
        super.onViewClick(v);
        if (v == itemBinding.getRoot()) {
            String orderNum = dataWrapper.value.orderNum;
            // Without an order number no detail screen is opened; a toast is shown instead.
            if (TextUtils.isEmpty(orderNum)) {
                QsToast.show("订单id为空");
                return;
            }
            Bundle bundle = new Bundle();
            // The order number is passed to OrderDetailActivity under the key bk_order_num.
            bundle.putString("bk_order_num", orderNum);
            intent2Activity(OrderDetailActivity.class, bundle);
        } else if (v == itemBinding.titleView) {
            // Flipping the flag on the shared wrapper keeps the expanded state when the row is
            // rebound.
            dataWrapper.success = !dataWrapper.success;
            refreshItems();
        }
    }
}
