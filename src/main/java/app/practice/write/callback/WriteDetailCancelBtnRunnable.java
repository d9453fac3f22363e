/*
 * Carries an enabled flag to the write practice detail fragment's setCancelBtnState_QsThread_7
 * when run.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookWritePracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class WriteDetailCancelBtnRunnable extends SafeRunnable {
    public FontBookWritePracticeDetailFragment fragment;
    /**
     * Captured at construction, so the value sent is the one chosen when the runnable was built,
     * not when it runs.
     */
    public boolean enabled;

    public WriteDetailCancelBtnRunnable(FontBookWritePracticeDetailFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.setCancelBtnState_QsThread_7(enabled);
    }
}
