/*
 * Carries a score array to the write practice detail fragment's updateScroeShow_QsThread_9 when
 * run.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookWritePracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class WriteDetailScoreShowRunnable extends SafeRunnable {
    public FontBookWritePracticeDetailFragment fragment;
    /**
     * The array reference is stored, not copied, so edits the caller makes before the run are what
     * the fragment sees.
     */
    public int[] scores;

    public WriteDetailScoreShowRunnable(FontBookWritePracticeDetailFragment fragment, int[] scores) {
        this.fragment = fragment;
        this.scores = scores;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.updateScroeShow_QsThread_9(scores);
    }
}
