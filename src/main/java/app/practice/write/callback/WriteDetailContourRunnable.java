/*
 * Runnable that, when run, calls the write practice detail fragment's
 * showCountourAfterCreated_QsThread_2; it holds no other state.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookWritePracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class WriteDetailContourRunnable extends SafeRunnable {
    public FontBookWritePracticeDetailFragment fragment;

    public WriteDetailContourRunnable(FontBookWritePracticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void safeRun() throws Exception {
        // A null fragment given to the constructor fails here with NullPointerException.
        fragment.showCountourAfterCreated_QsThread_2();
    }
}
