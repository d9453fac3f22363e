/*
 * Holds the pay-success presenter, a course id and a lesson id, and safeRun gives both ids, course
 * id first, to that presenter's getLessons_QsThread_0; both are Strings, so the order in the
 * constructor call must match.
 */
package app.font.openclass.runnable;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openclass.presenter.OpenClassPaySuccessFragmentPresenter;

/**
 * Runs OpenClassPaySuccessFragmentPresenter.getLessons_QsThread_0 on the thread that getLessons chose.
 */
public class PaySuccessLessonsRunnable extends SafeRunnable {
    public OpenClassPaySuccessFragmentPresenter host;
    public String courseId;
    public String lessionId;

    public PaySuccessLessonsRunnable(OpenClassPaySuccessFragmentPresenter host, String courseId, String lessionId) {
        this.host = host;
        this.courseId = courseId;
        this.lessionId = lessionId;
    }

    @Override public void safeRun() throws Exception {
        host.getLessons_QsThread_0(courseId, lessionId);
    }
}
