/*
 * Wraps the presenter's deleteBookHistory_QsThread_1 as a SafeRunnable, carrying the position and
 * book id fixed at construction.
 */
package history.tasks;

import com.prinerex.history.presenter.HistoryBookListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class HistoryBookDeleteRequest extends SafeRunnable {
    public HistoryBookListPresenter presenter;
    public String bookId;
    public int position;

    /**
     * Takes position before bookId, the same order safeRun passes them on.
     */
    public HistoryBookDeleteRequest(HistoryBookListPresenter presenter, int position, String bookId) {
        this.presenter = presenter;
        this.position = position;
        this.bookId = bookId;
    }

    @Override public void safeRun() throws Exception {
        presenter.deleteBookHistory_QsThread_1(position, bookId);
    }
}
