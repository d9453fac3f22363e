/*
 * Wraps a parameterless call to presenter.showEmptyViewForOldUser_QsThread_1 in a SafeRunnable,
 * which performs it when the task is executed.
 */
package app.user.presenter.tasks;

import com.prinerex.user.presenter.UserCourseListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UserCourseListEmptyViewTask extends SafeRunnable {
    public UserCourseListPresenter presenter;

    public UserCourseListEmptyViewTask(UserCourseListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.showEmptyViewForOldUser_QsThread_1();
    }
}
