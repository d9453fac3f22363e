/*
 * Stores the fragment and the index cur when built, then passes cur to setIndexshow_QsThread_1
 * when the task runs.
 */
package app.core.page.writing.playback;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.function.writing.fragment.CopyWritingPlaybackFragment;

/**
 * Runs CopyWritingPlaybackFragment.setIndexshow_QsThread_1 on the thread that it was posted to.
 */
public class SetIndexShowTask extends SafeRunnable {
    public CopyWritingPlaybackFragment host;
    /**
     * The value is taken when the task is built, not when it runs.
     */
    public int cur;

    public SetIndexShowTask(CopyWritingPlaybackFragment host, int cur) {
        this.host = host;
        this.cur = cur;
    }

    @Override
    public void safeRun() throws Exception {
        host.setIndexshow_QsThread_1(cur);
    }
}
