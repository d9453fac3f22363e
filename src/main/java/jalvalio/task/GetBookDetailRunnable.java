/*
 * Holds a presenter together with a book id and a copy id. When safeRun executes, it calls the
 * presenter's getBookDetail_QsThread_0 with both ids, in the order they were given to the
 * constructor.
 */
package jalvalio.task;

import com.prinerex.jalvalio.presenter.JalvaLioActivityPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class GetBookDetailRunnable extends SafeRunnable {
    public JalvaLioActivityPresenter presenter;
    public String                          bookId;
    public String                          copyId;

    public GetBookDetailRunnable(JalvaLioActivityPresenter presenter, String bookId, String copyId) {
        this.presenter = presenter;
        this.bookId = bookId;
        this.copyId = copyId;
    }

    @Override public void safeRun() throws Exception {
        presenter.getBookDetail_QsThread_0(bookId, copyId);
    }
}
