/*
 * Hands a refresh flag and a lesson id to the presenter's re-look loading step when the task runs.
 * The public fields are read at run time, so a change made before then changes what the presenter
 * loads.
 */
package app.openclass.task;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openclass.presenter.OpenClassReLookListPresenter;

/**
 * Runs OpenClassReLookListPresenter.requestReLookData_QsThread_0 on the thread that requestReLookData chose.
 */
public class ReLookListRunnable extends SafeRunnable {
    public OpenClassReLookListPresenter host;
    public boolean isRefresh;
    public String lessonId;

    public ReLookListRunnable(OpenClassReLookListPresenter host, boolean isRefresh, String lessonId) {
        this.host = host;
        this.isRefresh = isRefresh;
        this.lessonId = lessonId;
    }

    @Override public void safeRun() throws Exception {
        // The flag comes before the id here, the reverse of QuestionsLoadRunnable.
        host.requestReLookData_QsThread_0(isRefresh, lessonId);
    }
}
