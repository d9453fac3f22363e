/*
 * SafeRunnable that calls BookDetailReplayFragment.initViews_QsThread_5 on the stored replay
 * fragment.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailReplayFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ReplayInitViewsTask extends SafeRunnable {
    public BookDetailReplayFragment replayFragment;

    public ReplayInitViewsTask(BookDetailReplayFragment replayFragment) {
        this.replayFragment = replayFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Exceptions from the fragment method propagate out.
        replayFragment.initViews_QsThread_5();
    }
}
