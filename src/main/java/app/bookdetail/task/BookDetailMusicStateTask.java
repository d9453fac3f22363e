/*
 * SafeRunnable that calls BookDetailFragment.updateMusicState_QsThread_13 on the fragment it
 * holds.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class BookDetailMusicStateTask extends SafeRunnable {
    public BookDetailFragment bookDetailFragment;

    public BookDetailMusicStateTask(BookDetailFragment bookDetailFragment) {
        this.bookDetailFragment = bookDetailFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Each run repeats the call; the task itself keeps no state besides the fragment.
        bookDetailFragment.updateMusicState_QsThread_13();
    }
}
