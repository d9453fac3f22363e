/*
 * Wraps the presenter's requestMyAccountData_QsThread_0 call as a SafeRunnable task; it passes no
 * arguments and holds only the presenter given at construction.
 */
package app.login.task;

import com.prinerex.account.presenter.RechargeGoodsListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MyAccountRunnable extends SafeRunnable {

    public RechargeGoodsListPresenter presenter;

    public MyAccountRunnable(RechargeGoodsListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 线程任务
     */
    @Override
    public void safeRun() throws Exception {
        presenter.requestMyAccountData_QsThread_0();
    }
}
