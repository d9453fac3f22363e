/*
 * When run, calls the write practice detail fragment's refreshShareResultShow_QsThread_13; the
 * fragment reference is its only state.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookWritePracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class WriteDetailShareResultRunnable extends SafeRunnable {
    public FontBookWritePracticeDetailFragment fragment;

    public WriteDetailShareResultRunnable(FontBookWritePracticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void safeRun() throws Exception {
        // A null fragment given to the constructor fails here with NullPointerException.
        fragment.refreshShareResultShow_QsThread_13();
    }
}
