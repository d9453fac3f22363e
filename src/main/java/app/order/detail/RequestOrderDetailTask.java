/*
 * Runnable that keeps an OrderDetailActivity and an order number, and on safeRun passes the
 * current orderNum field to requestOrderDetailInfo_QsThread_0.
 */
package app.order.detail;

import com.prinerex.order.OrderDetailActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RequestOrderDetailTask extends SafeRunnable {
    public OrderDetailActivity activity;
    public String orderNum;

    public RequestOrderDetailTask(OrderDetailActivity activity, String orderNum) {
        this.activity = activity;
        this.orderNum = orderNum;
    }

    @Override
    public void safeRun() throws Exception {
        activity.requestOrderDetailInfo_QsThread_0(orderNum);
    }
}
