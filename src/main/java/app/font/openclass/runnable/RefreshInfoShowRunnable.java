/*
 * Keeps an order number and a retry flag for the pay presenter, and safeRun passes both to
 * checkPayOrder_QsThread_2, so whatever needRetry changes lies in that method; this class does not
 * retry anything itself.
 */
package app.font.openclass.runnable;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openclass.presenter.OpenClassPayFragmentPresenter;

/**
 * Runs OpenClassPayFragmentPresenter.checkPayOrder_QsThread_2 on the thread that checkPayOrder chose.
 */
public class RefreshInfoShowRunnable extends SafeRunnable {
    public OpenClassPayFragmentPresenter host;
    public String orderNo;
    public boolean needRetry;

    public RefreshInfoShowRunnable(OpenClassPayFragmentPresenter host, String orderNo, boolean needRetry) {
        this.host = host;
        this.orderNo = orderNo;
        this.needRetry = needRetry;
    }

    @Override public void safeRun() throws Exception {
        host.checkPayOrder_QsThread_2(orderNo, needRetry);
    }
}
