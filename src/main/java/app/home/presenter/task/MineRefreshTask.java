/*
 * Holds a presenter and a forceRefresh flag, and when run passes that flag to the presenter's
 * requestRefreshMineInfo_QsThread_0. The public fields are read at run time, not at construction.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.MinePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MineRefreshTask extends SafeRunnable {
    public MinePresenter presenter;
    public boolean forceRefresh;

    public MineRefreshTask(MinePresenter presenter, boolean forceRefresh) {
        this.presenter = presenter;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestRefreshMineInfo_QsThread_0(forceRefresh);
    }
}
