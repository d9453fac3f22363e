package app.core.history.task;

import com.prinerex.history.presenter.HistoryBookListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Keeps the presenter, the row position and the book id from construction and runs the delete request.
 */
public class HistoryBookDeleteTask extends SafeRunnable {
    public HistoryBookListPresenter presenter;
    public int                      position;
    public String                   bookId;

    public HistoryBookDeleteTask(HistoryBookListPresenter presenter, int position, String bookId) {
        this.presenter = presenter;
        this.position = position;
        this.bookId = bookId;
    }

    @Override public void safeRun() throws Exception {
        presenter.deleteBookHistory_QsThread_1(position, bookId);
    }
}
