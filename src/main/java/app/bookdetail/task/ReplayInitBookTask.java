/*
 * SafeRunnable that calls BookDetailReplayFragment.initBook_QsThread_1 on the replay fragment it
 * holds.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailReplayFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ReplayInitBookTask extends SafeRunnable {
    public BookDetailReplayFragment replayFragment;

    public ReplayInitBookTask(BookDetailReplayFragment replayFragment) {
        this.replayFragment = replayFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Exceptions from the fragment method propagate out.
        replayFragment.initBook_QsThread_1();
    }
}
