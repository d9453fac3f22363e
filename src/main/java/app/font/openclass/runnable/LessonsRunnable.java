/*
 * Stores the pay presenter and an id, and safeRun calls getLessons_QsThread_0 on that presenter
 * with the id, adding no checks or state of its own.
 */
package app.font.openclass.runnable;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.openclass.presenter.OpenClassPayFragmentPresenter;

/**
 * Runs OpenClassPayFragmentPresenter.getLessons_QsThread_0 on the thread that getLessons chose.
 */
public class LessonsRunnable extends SafeRunnable {
    public OpenClassPayFragmentPresenter host;
    public String id;

    public LessonsRunnable(OpenClassPayFragmentPresenter host, String id) {
        this.host = host;
        this.id = id;
    }

    @Override public void safeRun() throws Exception {
        host.getLessons_QsThread_0(id);
    }
}
