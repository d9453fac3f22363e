/*
 * Holds a presenter and a showDialog flag, and when run passes that flag to the presenter's
 * checkAppUpdate_QsThread_1. The public fields are read at run time, not at construction.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.HomePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class HomeAppUpdateTask extends SafeRunnable {
    public HomePresenter presenter;
    public boolean showDialog;

    public HomeAppUpdateTask(HomePresenter presenter, boolean showDialog) {
        this.presenter = presenter;
        this.showDialog = showDialog;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.checkAppUpdate_QsThread_1(showDialog);
    }
}
