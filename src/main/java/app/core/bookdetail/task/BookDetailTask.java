package app.core.bookdetail.task;

import com.prinerex.bookdetail.presenter.BookDetailFragmentPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * Carries the book id and show id captured at creation into the presenter's detail request.
 */
public class BookDetailTask extends SafeRunnable {
    public BookDetailFragmentPresenter presenter;
    public String                      bookId;
    public String                      showId;

    public BookDetailTask(BookDetailFragmentPresenter presenter, String bookId, String showId) {
        this.presenter = presenter;
        this.bookId = bookId;
        this.showId = showId;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.getBookDetail_QsThread_0(bookId, showId);
    }
}
