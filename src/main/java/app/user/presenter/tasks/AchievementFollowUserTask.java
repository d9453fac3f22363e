/*
 * Wraps a FriendsModel user in a SafeRunnable; safeRun passes it to
 * presenter.requestFollowUser_QsThread_1 when the task executes.
 */
package app.user.presenter.tasks;

import com.prinerex.common.http.model.resp.ModelSearchUserList;
import com.prinerex.user.presenter.AchievementFollowPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class AchievementFollowUserTask extends SafeRunnable {
    public AchievementFollowPresenter presenter;
    public ModelSearchUserList.FriendsModel user;

    public AchievementFollowUserTask(AchievementFollowPresenter presenter, ModelSearchUserList.FriendsModel user) {
        this.presenter = presenter;
        this.user = user;
    }

    @Override
    public void safeRun() throws Exception {
        // The user object is passed as stored, so changes made to it before execution are seen by
        // the presenter.
        presenter.requestFollowUser_QsThread_1(user);
    }
}
