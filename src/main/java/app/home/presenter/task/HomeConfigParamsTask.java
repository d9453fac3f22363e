/*
 * Holds a presenter and, when run, calls its requestConfigParams_QsThread_4. The public field is
 * read at run time, so a null presenter fails then.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.HomePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class HomeConfigParamsTask extends SafeRunnable {
    public HomePresenter presenter;

    public HomeConfigParamsTask(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestConfigParams_QsThread_4();
    }
}
