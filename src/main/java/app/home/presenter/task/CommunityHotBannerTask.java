/*
 * Holds a presenter and, when run, calls its requestBannerData_QsThread_1. The public field is
 * read at run time, so a null presenter fails then.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.CommunityHotPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CommunityHotBannerTask extends SafeRunnable {
    public CommunityHotPresenter presenter;

    public CommunityHotBannerTask(CommunityHotPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestBannerData_QsThread_1();
    }
}
