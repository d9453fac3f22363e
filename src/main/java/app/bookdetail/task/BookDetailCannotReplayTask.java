/*
 * SafeRunnable that calls BookDetailFragment.cannotReplay_QsThread_0 each time it runs.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class BookDetailCannotReplayTask extends SafeRunnable {
    public BookDetailFragment bookDetailFragment;

    public BookDetailCannotReplayTask(BookDetailFragment bookDetailFragment) {
        this.bookDetailFragment = bookDetailFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Any exception from the fragment method leaves safeRun unhandled.
        bookDetailFragment.cannotReplay_QsThread_0();
    }
}
