/*
 * Holds the detail presenter and a course id; safeRun forwards the id unchanged to
 * requestOpenClassDetailData_QsThread_0, and any exception thrown there leaves safeRun, which
 * declares throws Exception.
 */
package app.font.openclass.runnable;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openclass.presenter.OpenClassDetailPresenter;

/**
 * Runs OpenClassDetailPresenter.requestOpenClassDetailData_QsThread_0 on the thread that requestOpenClassDetailData chose.
 */
public class OpenClassDetailRunnable extends SafeRunnable {
    public OpenClassDetailPresenter host;
    public String courseId;

    public OpenClassDetailRunnable(OpenClassDetailPresenter host, String courseId) {
        this.host = host;
        this.courseId = courseId;
    }

    @Override public void safeRun() throws Exception {
        host.requestOpenClassDetailData_QsThread_0(courseId);
    }
}
