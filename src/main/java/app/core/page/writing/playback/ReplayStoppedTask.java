/*
 * Captures the fragment and three ints when built, then passes them on when the task runs on the
 * thread it was posted to.
 */
package app.core.page.writing.playback;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.function.writing.fragment.CopyWritingPlaybackFragment;

/**
 * Runs CopyWritingPlaybackFragment.onChildReplayStoped_QsThread_0 on the thread that it was posted to.
 */
public class ReplayStoppedTask extends SafeRunnable {
    public CopyWritingPlaybackFragment host;
    public int p;
    public int oldPosition;
    public int targetPosition;

    public ReplayStoppedTask(CopyWritingPlaybackFragment host, int p, int oldPosition, int targetPosition) {
        this.host = host;
        this.p = p;
        this.oldPosition = oldPosition;
        this.targetPosition = targetPosition;
    }

    @Override
    public void safeRun() throws Exception {
        // The arguments go over in constructor order: p first, then oldPosition, then
        // targetPosition.
        host.onChildReplayStoped_QsThread_0(p, oldPosition, targetPosition);
    }
}
