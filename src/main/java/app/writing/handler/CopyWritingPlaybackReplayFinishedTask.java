/*
 * A task that captures an index and, when run, reports it to the playback fragment's
 * onChildReplayFinished_QsThread_2. It has the same shape as the index task but calls the
 * replay-finished method instead.
 */
package app.writing.handler;

import com.prinerex.function.writing.fragment.CopyWritingPlaybackFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CopyWritingPlaybackReplayFinishedTask extends SafeRunnable {
    public CopyWritingPlaybackFragment fragment;
    public int index;

    public  CopyWritingPlaybackReplayFinishedTask(CopyWritingPlaybackFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override public void safeRun() throws Exception {
        fragment.onChildReplayFinished_QsThread_2(index);
    }
}
