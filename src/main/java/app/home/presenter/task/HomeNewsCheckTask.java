/*
 * Holds a presenter and, when run, calls its checkHasNews_QsThread_0. The public field is read at
 * run time, so a null presenter fails then.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.HomePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class HomeNewsCheckTask extends SafeRunnable {
    public HomePresenter presenter;

    public HomeNewsCheckTask(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.checkHasNews_QsThread_0();
    }
}
