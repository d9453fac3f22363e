/*
 * Saves a book id and a ranking type with the ranking list presenter, and safeRun calls
 * requestPracticeRankingData_QsThread_0 with those two strings in that order; neither value is
 * checked or changed along the way.
 */
package app.font.practice.task;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.practice.presenter.FontBookPracticeRankingListPresenter;

/**
 * Runs FontBookPracticeRankingListPresenter.requestPracticeRankingData_QsThread_0 on the thread that it was posted to.
 */
public class FontBookPracticeRankingTask extends SafeRunnable {
    public FontBookPracticeRankingListPresenter host;
    public String bookId;
    public String type;

    public FontBookPracticeRankingTask(FontBookPracticeRankingListPresenter host, String bookId, String type) {
        this.host = host;
        this.bookId = bookId;
        this.type = type;
    }

    @Override
    public void safeRun() throws Exception {
        host.requestPracticeRankingData_QsThread_0(bookId, type);
    }
}
