/*
 * SafeRunnable that calls BookDetailFragment.onVideoFailed_QsThread_10 on the fragment supplied at
 * construction.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class BookDetailVideoFailedTask extends SafeRunnable {
    public BookDetailFragment bookDetailFragment;

    public BookDetailVideoFailedTask(BookDetailFragment bookDetailFragment) {
        this.bookDetailFragment = bookDetailFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Exceptions from the fragment method propagate out of safeRun.
        bookDetailFragment.onVideoFailed_QsThread_10();
    }
}
