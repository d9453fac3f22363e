/*
 * SafeRunnable that calls BookDetailReplayFragment.cannotReplay_QsThread_3 on the stored replay
 * fragment.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailReplayFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ReplayCannotReplayTask extends SafeRunnable {
    public BookDetailReplayFragment replayFragment;

    public ReplayCannotReplayTask(BookDetailReplayFragment replayFragment) {
        this.replayFragment = replayFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Exceptions from the fragment method propagate out.
        replayFragment.cannotReplay_QsThread_3();
    }
}
