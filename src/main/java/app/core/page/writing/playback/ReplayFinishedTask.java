/*
 * Stores the fragment and a list position when it is built, then passes that position to
 * onChildReplayFinished_QsThread_2 when the task runs.
 */
package app.core.page.writing.playback;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.function.writing.fragment.CopyWritingPlaybackFragment;

/**
 * Runs CopyWritingPlaybackFragment.onChildReplayFinished_QsThread_2 on the thread that it was posted to.
 */
public class ReplayFinishedTask extends SafeRunnable {
    public CopyWritingPlaybackFragment host;
    /**
     * The position is fixed at construction, so later changes in the fragment do not reach this
     * task.
     */
    public int position;

    public ReplayFinishedTask(CopyWritingPlaybackFragment host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void safeRun() throws Exception {
        host.onChildReplayFinished_QsThread_2(position);
    }
}
