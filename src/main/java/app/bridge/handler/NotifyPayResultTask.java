package app.bridge.handler;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/** Tells the page the pay result (onPayFinished), on the thread it is posted to. */
public class NotifyPayResultTask extends SafeRunnable {
    public OpenClassPayPresenter presenter;
    public String loadType;
    public String orderNumber;

    public NotifyPayResultTask(OpenClassPayPresenter presenter, String loadType, String orderNumber) {
        this.presenter = presenter;
        this.loadType = loadType;
        this.orderNumber = orderNumber;
    }

    @Override public void safeRun() throws Exception {
        presenter.onPayFinished(loadType, orderNumber);
    }
}
