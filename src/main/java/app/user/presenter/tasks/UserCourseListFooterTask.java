/*
 * Defers presenter.setFooterVisible_QsThread_2 inside a SafeRunnable, passing the refresh flag
 * that the public field holds at the moment safeRun runs.
 */
package app.user.presenter.tasks;

import com.prinerex.user.presenter.UserCourseListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UserCourseListFooterTask extends SafeRunnable {
    public UserCourseListPresenter presenter;
    public boolean refresh;

    public UserCourseListFooterTask(UserCourseListPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.setFooterVisible_QsThread_2(refresh);
    }
}
