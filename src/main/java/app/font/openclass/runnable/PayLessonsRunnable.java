/*
 * Pairs an id with a raw list of lessons for the pay presenter, and safeRun passes both to
 * payLessons_QsThread_1; only the list reference is stored, so edits to the list before the run
 * are seen.
 */
package app.font.openclass.runnable;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openclass.presenter.OpenClassPayFragmentPresenter;
import java.util.ArrayList;

/**
 * Runs OpenClassPayFragmentPresenter.payLessons_QsThread_1 on the thread that payLessons chose.
 */
public class PayLessonsRunnable extends SafeRunnable {
    public OpenClassPayFragmentPresenter host;
    public String id;
    public ArrayList lessonsList;

    public PayLessonsRunnable(OpenClassPayFragmentPresenter host, String id, ArrayList lessonsList) {
        this.host = host;
        this.id = id;
        this.lessonsList = lessonsList;
    }

    @Override public void safeRun() throws Exception {
        host.payLessons_QsThread_1(id, lessonsList);
    }
}
