/*
 * Captures a ModelUserInfoJava and a source string in a SafeRunnable; safeRun calls
 * presenter.requestFollowUser_QsThread_1 with both.
 */
package app.user.presenter.tasks;

import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.user.presenter.UserMainPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UserMainFollowUserTask extends SafeRunnable {
    public UserMainPresenter presenter;
    public ModelUserInfoJava userInfo;
    public String source;

    public UserMainFollowUserTask(UserMainPresenter presenter, ModelUserInfoJava userInfo, String source) {
        this.presenter = presenter;
        this.userInfo = userInfo;
        this.source = source;
    }

    @Override
    public void safeRun() throws Exception {
        // userInfo is passed as stored, so edits to that object before execution are what the
        // presenter receives.
        presenter.requestFollowUser_QsThread_1(userInfo, source);
    }
}
