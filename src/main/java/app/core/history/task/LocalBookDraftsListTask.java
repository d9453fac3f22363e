/*
 * Holds only the presenter; running the task calls the presenter's draft-list request, which takes
 * no arguments, on whichever thread runs this task.
 */
package app.core.history.task;

import com.prinerex.history.presenter.LocalBookDraftsListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Reads the drafts through the presenter when run.
 */
public class LocalBookDraftsListTask extends SafeRunnable {
    public LocalBookDraftsListPresenter presenter;

    public LocalBookDraftsListTask(LocalBookDraftsListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void safeRun() throws Exception {
        presenter.requestLocalBookDraftsList_QsThread_0();
    }
}
