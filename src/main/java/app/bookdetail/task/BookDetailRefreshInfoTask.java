/*
 * SafeRunnable that hands a ModelBookInfo, fixed at construction, to
 * BookDetailFragment.refreshInfoShow_QsThread_1.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class BookDetailRefreshInfoTask extends SafeRunnable {
    public BookDetailFragment bookDetailFragment;
    public ModelBookInfo bookInfo;
    public BookDetailRefreshInfoTask(BookDetailFragment bookDetailFragment, ModelBookInfo bookInfo) {
        this.bookDetailFragment = bookDetailFragment;
        this.bookInfo = bookInfo;
    }

    @Override
    public void safeRun() throws Exception {
        // Passes the bookInfo stored at construction, or whatever was later written to the public
        // field, possibly null.
        bookDetailFragment.refreshInfoShow_QsThread_1(bookInfo);
    }
}
