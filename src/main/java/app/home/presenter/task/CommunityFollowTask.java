/*
 * Holds a presenter and a refresh flag, and when run passes that flag to the presenter's
 * requestFollowListData_QsThread_0. The public fields are read at run time, not at construction.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.CommunityFollowPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CommunityFollowTask extends SafeRunnable {
    public CommunityFollowPresenter presenter;
    public boolean refresh;

    public CommunityFollowTask(CommunityFollowPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestFollowListData_QsThread_0(refresh);
    }
}
