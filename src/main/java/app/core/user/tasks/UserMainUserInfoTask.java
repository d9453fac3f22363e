/*
 * Stores a user id and a refresh-header flag when built, then passes both to the presenter's
 * requestUserInfo_QsThread_0 when the task runs.
 */
package app.core.user.tasks;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.user.presenter.UserMainPresenter;

/** Runs UserMainPresenter.requestUserInfo on the thread it is posted to. */
public class UserMainUserInfoTask extends SafeRunnable {
    public UserMainPresenter presenter;
    public String userId;
    public boolean refreshHeader;

    public UserMainUserInfoTask(UserMainPresenter presenter, String userId, boolean refreshHeader) {
        this.presenter = presenter;
        this.userId = userId;
        this.refreshHeader = refreshHeader;
    }

    @Override
    public void safeRun() throws Exception {
        // Both values are the ones given at construction.
        presenter.requestUserInfo_QsThread_0(userId, refreshHeader);
    }
}
