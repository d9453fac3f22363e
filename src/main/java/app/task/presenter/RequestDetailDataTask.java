/*
 * Runnable that keeps an OpenVideoDetailWebViewPresenter and a course id, and on safeRun calls the
 * presenter's requestData_QsThread_0 with that id.
 */
package app.task.presenter;

import com.prinerex.openvideo.presenter.OpenVideoDetailWebViewPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RequestDetailDataTask extends SafeRunnable {
    public OpenVideoDetailWebViewPresenter presenter;
    public String courseId;

    public RequestDetailDataTask(OpenVideoDetailWebViewPresenter presenter, String courseId) {
        this.presenter = presenter;
        this.courseId = courseId;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestData_QsThread_0(courseId);
    }
}
