/*
 * SafeRunnable that calls BookDetailReplayFragment.notHasReplayInfo_QsThread_2 on the replay
 * fragment given at construction.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailReplayFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ReplayNoInfoTask extends SafeRunnable {
    public BookDetailReplayFragment replayFragment;

    public ReplayNoInfoTask(BookDetailReplayFragment replayFragment) {
        this.replayFragment = replayFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Exceptions from the fragment method propagate out.
        replayFragment.notHasReplayInfo_QsThread_2();
    }
}
