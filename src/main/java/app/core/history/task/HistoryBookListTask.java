package app.core.history.task;

import com.prinerex.history.presenter.HistoryBookListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Keeps the presenter and the load-more flag from construction and runs the history list request.
 */
public class HistoryBookListTask extends SafeRunnable {
    public HistoryBookListPresenter presenter;
    public boolean                  isLoadingMore;

    public HistoryBookListTask(HistoryBookListPresenter presenter, boolean isLoadingMore) {
        this.presenter = presenter;
        this.isLoadingMore = isLoadingMore;
    }

    @Override public void safeRun() throws Exception {
        presenter.requestHistoryBookList_QsThread_0(isLoadingMore);
    }
}
