/*
 * SafeRunnable that calls BookDetailFragment.initReplayViews_QsThread_6 on the fragment passed to
 * its constructor.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class BookDetailReplayViewsTask extends SafeRunnable {
    public BookDetailFragment bookDetailFragment;

    public BookDetailReplayViewsTask(BookDetailFragment bookDetailFragment) {
        this.bookDetailFragment = bookDetailFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Exceptions thrown by the fragment method leave safeRun.
        bookDetailFragment.initReplayViews_QsThread_6();
    }
}
