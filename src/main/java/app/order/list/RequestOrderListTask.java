/*
 * Runnable that keeps an OrderListFragment and a refresh flag, and on safeRun calls
 * requestOrderList_QsThread_0 with that flag.
 */
package app.order.list;

import com.prinerex.order.fragment.OrderListFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RequestOrderListTask extends SafeRunnable {
    public OrderListFragment fragment;
    public boolean refresh;

    public RequestOrderListTask(OrderListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.requestOrderList_QsThread_0(refresh);
    }
}
