/*
 * SafeRunnable that passes an int progress value, set at construction, to
 * BookDetailReplayFragment.onProgressShow_QsThread_6.
 */
package app.bookdetail.task;

import com.prinerex.bookdetail.fragment.BookDetailReplayFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ReplayProgressTask extends SafeRunnable {
    public BookDetailReplayFragment replayFragment;
    public int progress;
    public ReplayProgressTask(BookDetailReplayFragment replayFragment, int progress) {
        this.replayFragment = replayFragment;
        this.progress = progress;
    }

    @Override
    public void safeRun() throws Exception {
        // Passes the value captured when the task was made, not the current progress.
        replayFragment.onProgressShow_QsThread_6(progress);
    }
}
