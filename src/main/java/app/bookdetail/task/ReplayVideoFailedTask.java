/*
 * SafeRunnable that calls BookDetailReplayFragment.onVideoFailed_QsThread_8 on the replay fragment
 * passed in.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailReplayFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ReplayVideoFailedTask extends SafeRunnable {
    public BookDetailReplayFragment replayFragment;

    public ReplayVideoFailedTask(BookDetailReplayFragment replayFragment) {
        this.replayFragment = replayFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Exceptions from the fragment method propagate out.
        replayFragment.onVideoFailed_QsThread_8();
    }
}
