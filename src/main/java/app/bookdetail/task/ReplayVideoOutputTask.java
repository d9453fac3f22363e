/*
 * SafeRunnable that calls BookDetailReplayFragment.afterVideoOutput_QsThread_9 on the stored
 * replay fragment.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailReplayFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ReplayVideoOutputTask extends SafeRunnable {
    public BookDetailReplayFragment replayFragment;

    public ReplayVideoOutputTask(BookDetailReplayFragment replayFragment) {
        this.replayFragment = replayFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Exceptions from the fragment method propagate out.
        replayFragment.afterVideoOutput_QsThread_9();
    }
}
