/*
 * Wraps LocalBookDraftsListPresenter.requestLocalBookDraftsList_QsThread_0 as a SafeRunnable;
 * safeRun makes just that one call.
 */
package history.tasks;

import com.prinerex.history.presenter.LocalBookDraftsListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class LocalBookDraftsListRequest extends SafeRunnable {
    public LocalBookDraftsListPresenter presenter;

    public LocalBookDraftsListRequest(LocalBookDraftsListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void safeRun() throws Exception {
        presenter.requestLocalBookDraftsList_QsThread_0();
    }
}
