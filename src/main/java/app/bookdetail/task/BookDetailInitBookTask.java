/*
 * SafeRunnable that calls BookDetailFragment.initBook_QsThread_5 on the stored fragment each time
 * it runs.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class BookDetailInitBookTask extends SafeRunnable {
    public BookDetailFragment bookDetailFragment;

    public BookDetailInitBookTask(BookDetailFragment bookDetailFragment) {
        this.bookDetailFragment = bookDetailFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Exceptions from the fragment method pass out of safeRun.
        bookDetailFragment.initBook_QsThread_5();
    }
}
