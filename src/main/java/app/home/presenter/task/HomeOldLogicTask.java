/*
 * Holds a presenter and, when run, calls its executeOldLogic_QsThread_2. The public field is read
 * at run time, so a null presenter fails then.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.HomePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class HomeOldLogicTask extends SafeRunnable {
    public HomePresenter presenter;

    public HomeOldLogicTask(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.executeOldLogic_QsThread_2();
    }
}
