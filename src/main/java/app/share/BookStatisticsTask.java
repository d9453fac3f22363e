/*
 * Task that holds a presenter and a book id; safeRun forwards the id to the presenter's
 * doShareBookStatistics.
 */
package app.share;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class BookStatisticsTask extends SafeRunnable {
    public FontWriterPresenter presenter;
    public String              bookId;

    public BookStatisticsTask(FontWriterPresenter presenter, String bookId) {
        this.presenter = presenter;
        this.bookId = bookId;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.doShareBookStatistics(bookId);
    }
}
