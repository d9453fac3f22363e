/*
 * SafeRunnable that calls BookDetailFragment.onBookZipDownloaded_QsThread_4 on the fragment given
 * to its constructor.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class BookDetailZipDownloadedTask extends SafeRunnable {
    public BookDetailFragment bookDetailFragment;

    public BookDetailZipDownloadedTask(BookDetailFragment bookDetailFragment) {
        this.bookDetailFragment = bookDetailFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Exceptions from the fragment method propagate out of safeRun.
        bookDetailFragment.onBookZipDownloaded_QsThread_4();
    }
}
