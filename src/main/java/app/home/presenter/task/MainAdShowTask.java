/*
 * Holds a presenter and, when run, calls its showAdIfNeed_QsThread_0. The public field is read at
 * run time, so a null presenter fails then.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.MainPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MainAdShowTask extends SafeRunnable {
    public MainPresenter presenter;

    public MainAdShowTask(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.showAdIfNeed_QsThread_0();
    }
}
