/*
 * Holds a presenter and, when run, calls its requestLinkInfo_QsThread_2. The public field is read
 * at run time, so a null presenter fails then.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.CommunityHotPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CommunityHotLinkTask extends SafeRunnable {
    public CommunityHotPresenter presenter;

    public CommunityHotLinkTask(CommunityHotPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestLinkInfo_QsThread_2();
    }
}
