/*
 * Holds a presenter and a refresh flag, and when run passes that flag to the presenter's
 * requestData_QsThread_0. The public fields are read at run time, not at construction.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.CommunityHotPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CommunityHotDataTask extends SafeRunnable {
    public boolean refresh;
    public CommunityHotPresenter presenter;

    public CommunityHotDataTask(CommunityHotPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestData_QsThread_0(refresh);
    }
}
