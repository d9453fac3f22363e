/*
 * A pull-to-refresh, paged list of orders filtered by a status string, which also plans an
 * automatic refresh for the unpaid order that runs out soonest. requestOrderList hands a
 * RequestOrderListTask to the HTTP thread, and requestOrderList_QsThread_0 performs the fetch. A
 * refresh starts again at page 1, while load more appends the next page. When an OrderChangedEvent
 * arrives, including one posted by AutoRefreshRunnable, the list reloads unless a fetch started in
 * the last 500 ms. Create instances through create so that orderStatus is set.
 */
package com.prinerex.order.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperPullListFragment;
import com.prinerex.common.http.OrderHttp;
import com.prinerex.common.http.model.resp.ModelOrderInfo;
import com.prinerex.common.http.model.resp.ModelOrderList;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.listview.LoadingState;
import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.CourseRefreshEvent;
import app.core.common.event.OrderChangedEvent;
import app.bootstrap.ResultHolder;
import app.util.AppUtils;
import app.order.detail.adapter.OrderItemAdapterItem;
import app.order.list.OrderListChangedEventHandler;
import app.order.list.OrderListRefreshEventHandler;
import app.order.list.RequestOrderListTask;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends SuperPullListFragment<ResultHolder<ModelOrderInfo>> {
    private String                 orderStatus;
    /**
     * This is the next page to request. A refresh resets it to 1, and it goes up by one only after
     * a successful response.
     */
    private int                    page;
    private OrderHttp              http;
    /**
     * This is the start time of the latest fetch, which onEvent compares against to drop events
     * that come too soon.
     */
    private long                   lastRefreshTime;
    private AutoRefreshRunnable    refreshRunnable;

    public static OrderListFragment create(String orderStatus) {
        OrderListFragment fragment = new OrderListFragment();
        // An empty or null status counts as the unfiltered list, which updateAutoRefreshTime
        // treats as eligible for auto refresh.
        fragment.orderStatus = orderStatus;
        return fragment;
    }

    @Override public void initData(@Nullable Bundle savedInstanceState) {
        // The runnable is created before the first request because updateAutoRefreshTime uses it
        // once the response arrives.
        refreshRunnable = new AutoRefreshRunnable();
        requestOrderList(false);
    }

    @NonNull @Override public MvListAdapterItem<ResultHolder<ModelOrderInfo>> getListAdapterItem(int type) {
        return new OrderItemAdapterItem();
    }

    @ThreadPoint(ThreadType.HTTP)
    private void requestOrderList(boolean isLoad) {
        QsThreadPollHelper.runOnHttpThread(new RequestOrderListTask(this, isLoad));
    }

    public void requestOrderList_QsThread_0(boolean isLoad) {
        // The timestamp is taken at the start of the fetch, so the 500 ms window in onEvent counts
        // from the request and not from its result.
        this.lastRefreshTime = System.currentTimeMillis();
        // The HTTP interface is created once and reused for every later page.
        if (null == http) http = createHttpRequest(OrderHttp.class);
        // A refresh restarts at page 1, while load more keeps the page left by the last success.
        if (!isLoad) page = 1;
        ModelOrderList result = http.requestOrderListData(orderStatus, page);
        // The loading indicator is closed whether the request succeeded or failed.
        loadingClose();
        if (null != result && result.isResponseOk()) {
            // The page advances only on success, so a failed load more asks for the same page next
            // time.
            page++;
            if (isLoad) {
                // createData gives null for empty or missing content.
                addData(createData(result.data.content));
            } else {
                setData(createData(result.data.content));
            }
            updateAutoRefreshTime();
        } else {
            // If content is already showing, a failure only stops the pull animation and marks a
            // network error; otherwise the full error view replaces the list.
            if (isShowContentView()) {
                stopRefreshing();
                setLoadingState(LoadingState.NetWorkError);
            } else {
                showErrorView();
            }
        }
    }

    @Override public void onRefresh() {
        requestOrderList(false);
    }

    @Override public void onLoad() {
        requestOrderList(true);
    }

    @Override public int emptyLayoutId() {
        return R.layout.fragment_order_list_empty;
    }

    @Override public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new OrderListChangedEventHandler(this, OrderChangedEvent.class),
                new OrderListRefreshEventHandler(this, CourseRefreshEvent.class)});
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    /**
     * 订单状态改变，刷新列表
     */
    @Subscribe
    public void onEvent(OrderChangedEvent event) {
        // Example: a fetch starts at t=0, so an event at 300 ms is dropped while one at 600 ms
        // shows loading and refreshes from page 1.
        if (System.currentTimeMillis() - lastRefreshTime > 500) {
            loading();
            onRefresh();
        }
    }

    /**
     * 刷新订单列表
     */
    @Subscribe
    public void onEvent(CourseRefreshEvent event) {
        // This only starts the pull-to-refresh state; it does not fetch directly.
        startRefreshing();
    }

    /**
     * Each order is wrapped in a ResultHolder for the adapter. It returns null rather than an
     * empty list when content is null or empty.
     */
    private List<ResultHolder<ModelOrderInfo>> createData(List<ModelOrderInfo> content) {
        if (null != content && !content.isEmpty()) {
            ArrayList<ResultHolder<ModelOrderInfo>> list = new ArrayList<>(content.size());
            for (ModelOrderInfo info : content) {
                list.add(new ResultHolder<>(info));
            }
            return list;
        }
        return null;
    }

    private void updateAutoRefreshTime() {
        // Auto refresh applies only to the unfiltered list or a status that parses as waiting for
        // payment.
        if (TextUtils.isEmpty(orderStatus) || ModelOrderInfo.isOrderWaitingForPay(AppUtils.parseIntSafe(orderStatus))) {
            List<ResultHolder<ModelOrderInfo>> data = getData();
            // With an empty list there is nothing to time, so any queued refresh is cancelled.
            if (data.isEmpty()) {
                refreshRunnable.removeRefreshCallbacks();
                return;
            }
            ModelOrderInfo orderInfo = null;
            // Keeps the waiting order with the smallest getOrderWaitingDuration. With 30 s and 90
            // s, the refresh fires after 30 s.
            for (ResultHolder<ModelOrderInfo> holder : data) {
                if (holder.value.isOrderWaitingForPay()) {
                    if (null == orderInfo) {
                        orderInfo = holder.value;
                    } else {
                        long currentDuration = holder.value.getOrderWaitingDuration();
                        long oldDuration = orderInfo.getOrderWaitingDuration();
                        if (currentDuration < oldDuration) {
                            orderInfo = holder.value;
                        }
                    }
                }
            }
            if (null != orderInfo) {
                String orderNum = orderInfo.orderNum;
                long duration = orderInfo.getOrderWaitingDuration();
                // The refresh is queued for when the chosen order stops waiting, and it replaces
                // any refresh queued earlier.
                refreshRunnable.postAutoRefresh(orderNum, duration);
            }
        }
    }

    /**
     * There is one instance per fragment. When it fires, it posts OrderChangedEvent for the stored
     * order number, which onEvent turns into a list refresh.
     */
    public class AutoRefreshRunnable implements Runnable {
        public String orderNum;

        private void removeRefreshCallbacks() {
            QsThreadPollHelper.removeCallbacks(this);
        }

        private void postAutoRefresh(String orderNum, long delayed) {
            L.i(initTag(), "sendAutoRefreshEventDelayed...........orderNum:" + orderNum + ", delayed:" + delayed);
            // The earlier pending run is removed first so that at most one refresh is queued at a
            // time.
            QsThreadPollHelper.removeCallbacks(this);
            this.orderNum = orderNum;
            postDelayed(this, delayed);
        }

        @Override public void run() {
            // The event goes through the app event bus, so other subscribers to OrderChangedEvent
            // also receive it.
            QsHelper.eventPost(new OrderChangedEvent(orderNum));
        }
    }
}
