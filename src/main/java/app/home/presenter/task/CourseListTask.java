/*
 * Holds a presenter and, when run, calls its requestCourseListData_QsThread_0. The public field is
 * read at run time, so a null presenter fails then.
 */
package app.home.presenter.task;

import com.prinerex.home.presenter.CourseListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CourseListTask extends SafeRunnable {
    public CourseListPresenter presenter;

    public CourseListTask(CourseListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestCourseListData_QsThread_0();
    }
}
