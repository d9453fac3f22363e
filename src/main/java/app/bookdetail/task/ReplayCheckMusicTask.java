/*
 * SafeRunnable that calls BookDetailReplayFragment.checkMusic_QsThread_0 on the replay fragment
 * given at construction.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailReplayFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ReplayCheckMusicTask extends SafeRunnable {
    public BookDetailReplayFragment replayFragment;

    public ReplayCheckMusicTask(BookDetailReplayFragment replayFragment) {
        this.replayFragment = replayFragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Exceptions from the fragment method propagate out.
        replayFragment.checkMusic_QsThread_0();
    }
}
