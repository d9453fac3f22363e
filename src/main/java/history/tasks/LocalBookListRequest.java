/*
 * Wraps LocalBookListPresenter.requestLocalBookList_QsThread_0 as a SafeRunnable; safeRun makes
 * only that call.
 */
package history.tasks;

import com.prinerex.history.presenter.LocalBookListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class LocalBookListRequest extends SafeRunnable {
    public LocalBookListPresenter presenter;

    public LocalBookListRequest(LocalBookListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void safeRun() throws Exception {
        presenter.requestLocalBookList_QsThread_0();
    }
}
