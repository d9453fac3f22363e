/*
 * When run, calls the write practice detail fragment's checkUnuploadChar_QsThread_10; it carries
 * no data besides the fragment.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookWritePracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class WriteDetailUnuploadCheckRunnable extends SafeRunnable {
    public FontBookWritePracticeDetailFragment fragment;

    public WriteDetailUnuploadCheckRunnable(FontBookWritePracticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Each run makes the call again; nothing here prevents repeats.
        fragment.checkUnuploadChar_QsThread_10();
    }
}
