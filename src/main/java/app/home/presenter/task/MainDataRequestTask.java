/*
 * Holds a presenter and, when run, calls its requestData_QsThread_1. The public field is read at
 * run time, so a null presenter fails then.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.MainPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MainDataRequestTask extends SafeRunnable {
    public MainPresenter presenter;

    public MainDataRequestTask(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestData_QsThread_1();
    }
}
