/*
 * Runnable that, when run, calls requestMyAccountData_QsThread_1 on the OrderDetailActivity it was
 * built with; it carries no other state.
 */
package app.order.detail;

import com.prinerex.order.OrderDetailActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RequestAccountDataTask extends SafeRunnable {
    public OrderDetailActivity activity;

    public RequestAccountDataTask(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.requestMyAccountData_QsThread_1();
    }
}
