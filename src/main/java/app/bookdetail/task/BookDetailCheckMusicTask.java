/*
 * SafeRunnable that calls BookDetailFragment.checkMusic_QsThread_7 on the fragment given at
 * construction.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class BookDetailCheckMusicTask extends SafeRunnable {
    public BookDetailFragment bookDetailFragment;

    public BookDetailCheckMusicTask(BookDetailFragment bookDetailFragment) {
        this.bookDetailFragment = bookDetailFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // The fragment reference is kept in a public field and never cleared.
        bookDetailFragment.checkMusic_QsThread_7();
    }
}
