/*
 * Wraps the presenter's requestRechargeGoodsData_QsThread_1 call as a SafeRunnable task; it holds
 * only the presenter given at construction and passes no arguments.
 */
package app.login.task;

import com.prinerex.account.presenter.RechargeGoodsListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RechargeGoodsRunnable extends SafeRunnable {

    public RechargeGoodsListPresenter presenter;

    public RechargeGoodsRunnable(RechargeGoodsListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 线程任务
     */
    @Override
    public void safeRun() throws Exception {
        presenter.requestRechargeGoodsData_QsThread_1();
    }
}
