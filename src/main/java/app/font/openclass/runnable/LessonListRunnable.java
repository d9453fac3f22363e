/*
 * Keeps the operation list presenter and one id, and safeRun hands that id to
 * requestLessonListData_QsThread_0 exactly as stored, null included.
 */
package app.font.openclass.runnable;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openclass.presenter.OpenClassOperationListPresenter;

/**
 * Runs OpenClassOperationListPresenter.requestLessonListData_QsThread_0 on the thread that requestLessonListData chose.
 */
public class LessonListRunnable extends SafeRunnable {
    public OpenClassOperationListPresenter host;
    public String id;

    public LessonListRunnable(OpenClassOperationListPresenter host, String id) {
        this.host = host;
        this.id = id;
    }

    @Override public void safeRun() throws Exception {
        host.requestLessonListData_QsThread_0(id);
    }
}
