/*
 * A task that stores an index when it is built and, when run, passes that index to the playback
 * fragment's setIndexshow_QsThread_1.
 */
package app.writing.handler;

import com.prinerex.function.writing.fragment.CopyWritingPlaybackFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CopyWritingPlaybackIndexTask extends SafeRunnable {
    public CopyWritingPlaybackFragment fragment;

    /**
     * This field is read only in safeRun, so any change made to it before the task runs is the
     * value the fragment receives.
     */
    public int index;

    public CopyWritingPlaybackIndexTask(CopyWritingPlaybackFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override public void safeRun() throws Exception {
        fragment.setIndexshow_QsThread_1(index);
    }
}
