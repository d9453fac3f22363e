/*
 * Runnable that, when run, calls requestCancelOrder_QsThread_2 on the OrderDetailActivity it was
 * built with; it carries no arguments.
 */
package app.order.detail;

import com.prinerex.order.OrderDetailActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RequestCancelOrderTask extends SafeRunnable {
    public OrderDetailActivity activity;

    public RequestCancelOrderTask(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.requestCancelOrder_QsThread_2();
    }
}
