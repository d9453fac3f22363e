/*
 * Holds only the presenter; running the task calls the presenter's local-list request, which takes
 * no arguments, on whichever thread runs it.
 */
package app.core.history.task;

import com.prinerex.history.presenter.LocalBookListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Reads the local works through the presenter when run.
 */
public class LocalBookListTask extends SafeRunnable {
    public LocalBookListPresenter presenter;

    public LocalBookListTask(LocalBookListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void safeRun() throws Exception {
        presenter.requestLocalBookList_QsThread_0();
    }
}
