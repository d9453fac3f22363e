/*
 * Wraps the presenter's requestHistoryBookList_QsThread_0 as a SafeRunnable. safeRun passes on the
 * refresh flag fixed at construction.
 */
package history.tasks;

import com.prinerex.history.presenter.HistoryBookListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class HistoryBookListRequest extends SafeRunnable {
    public HistoryBookListPresenter presenter;
    public boolean refresh;

    public HistoryBookListRequest(HistoryBookListPresenter presenter, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
    }

    @Override public void safeRun() throws Exception {
        presenter.requestHistoryBookList_QsThread_0(refresh);
    }
}
