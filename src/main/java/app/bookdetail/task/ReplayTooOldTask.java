/*
 * SafeRunnable that calls BookDetailReplayFragment.cannotReplayTooOld_QsThread_4 on the replay
 * fragment it holds.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailReplayFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ReplayTooOldTask extends SafeRunnable {
    public BookDetailReplayFragment replayFragment;

    public ReplayTooOldTask(BookDetailReplayFragment replayFragment) {
        this.replayFragment = replayFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Exceptions from the fragment method propagate out.
        replayFragment.cannotReplayTooOld_QsThread_4();
    }
}
