/*
 * Captures a presenter, a course id and a load-more flag, and safeRun calls the presenter's
 * requestHomeworkList_QsThread_0 with exactly those two values; the fields are public, so whatever
 * they hold at run time is what gets passed.
 */
package app.font.openclass.runnable;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openclass.presenter.OpenClassHomeworkListPresenter;

/**
 * Runs OpenClassHomeworkListPresenter.requestHomeworkList_QsThread_0 on the thread that requestHomeworkList chose.
 */
public class HomeworkListRunnable extends SafeRunnable {
    public OpenClassHomeworkListPresenter host;
    public String courseId;
    public boolean loadMore;

    public HomeworkListRunnable(OpenClassHomeworkListPresenter host, String courseId, boolean loadMore) {
        this.host = host;
        this.courseId = courseId;
        this.loadMore = loadMore;
    }

    @Override public void safeRun() throws Exception {
        host.requestHomeworkList_QsThread_0(courseId, loadMore);
    }
}
