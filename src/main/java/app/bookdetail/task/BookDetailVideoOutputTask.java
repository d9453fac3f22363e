/*
 * SafeRunnable that calls BookDetailFragment.afterVideoOutput_QsThread_11 on the fragment it was
 * built with.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class BookDetailVideoOutputTask extends SafeRunnable {
    public BookDetailFragment bookDetailFragment;

    public BookDetailVideoOutputTask(BookDetailFragment bookDetailFragment) {
        this.bookDetailFragment = bookDetailFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Exceptions from the fragment method propagate out of safeRun.
        bookDetailFragment.afterVideoOutput_QsThread_11();
    }
}
