/*
 * Captures userId, source and refresh for a SafeRunnable whose safeRun calls
 * presenter.requestFollowInfo_QsThread_0 with them.
 */
package app.user.presenter.tasks;

import com.prinerex.user.presenter.AchievementFollowPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class AchievementFollowInfoTask extends SafeRunnable {
    public String userId;
    public AchievementFollowPresenter presenter;
    public String source;
    public boolean refresh;

    public AchievementFollowInfoTask(AchievementFollowPresenter presenter, String userId, String source, boolean refresh) {
        this.presenter = presenter;
        this.userId = userId;
        this.source = source;
        this.refresh = refresh;
    }

    @Override
    public void safeRun() throws Exception {
        // The constructor takes presenter first, then userId and source, but this call passes
        // userId, source and refresh in that order.
        presenter.requestFollowInfo_QsThread_0(userId, source, refresh);
    }
}
