/*
 * When run, calls the write practice detail fragment's doFinish_QsThread_1; the fragment is its
 * only state.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookWritePracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class WriteDetailFinishRunnable extends SafeRunnable {
    public FontBookWritePracticeDetailFragment fragment;

    public WriteDetailFinishRunnable(FontBookWritePracticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Each run repeats the call; this class does not guard against being run twice.
        fragment.doFinish_QsThread_1();
    }
}
