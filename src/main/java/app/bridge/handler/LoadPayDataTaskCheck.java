/*
 * Keeps an order number and a flag from construction and passes both, unchanged, to the
 * presenter's queryPayOrder when run.
 */
package app.bridge.handler;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/** Asks whether the order is paid (queryPayOrder), off the main thread. */
public class LoadPayDataTaskCheck extends SafeRunnable {
    public OpenClassPayPresenter presenter;
    public String orderNumber;
    public boolean showToastIfUnpaid;

    public LoadPayDataTaskCheck(OpenClassPayPresenter presenter, String orderNumber, boolean showToastIfUnpaid) {
        this.presenter = presenter;
        this.orderNumber = orderNumber;
        this.showToastIfUnpaid = showToastIfUnpaid;
    }

    @Override public void safeRun() throws Exception {
        // showToastIfUnpaid is handed on as it is; queryPayOrder decides what an unpaid answer
        // shows.
        presenter.queryPayOrder(orderNumber, showToastIfUnpaid);
    }
}
