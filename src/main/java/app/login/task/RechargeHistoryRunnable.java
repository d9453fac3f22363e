/*
 * Wraps the presenter's requestRechargeHistoryData_QsThread_0 as a SafeRunnable task; the refresh
 * flag fixed at construction is passed through unchanged when safeRun executes.
 */
package app.login.task;

import com.prinerex.account.presenter.RechargeHistoryPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RechargeHistoryRunnable extends SafeRunnable {

    public RechargeHistoryPresenter presenter;
    public boolean                  refresh;

    public RechargeHistoryRunnable(RechargeHistoryPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    /**
     * 线程任务
     */
    @Override
    public void safeRun() throws Exception {
        presenter.requestRechargeHistoryData_QsThread_0(refresh);
    }
}
