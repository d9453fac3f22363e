/*
 * Stores a noun string and a load-more flag when built, then passes both to the presenter's
 * requestUserCourseListData_QsThread_0 when the task runs on the thread it was posted to.
 */
package app.core.user.tasks;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.user.presenter.UserCourseListPresenter;

/** Runs UserCourseListPresenter.requestUserCourseListData on the thread it is posted to. */
public class UserCourseListDataTask extends SafeRunnable {
    public UserCourseListPresenter presenter;
    public String nounStr;
    public boolean isLoadMore;

    public UserCourseListDataTask(UserCourseListPresenter presenter, String nounStr, boolean isLoadMore) {
        this.presenter = presenter;
        this.nounStr = nounStr;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void safeRun() throws Exception {
        // Arguments go over unchanged and in constructor order.
        presenter.requestUserCourseListData_QsThread_0(nounStr, isLoadMore);
    }
}
