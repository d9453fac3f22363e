/*
 * Running it calls the write practice detail fragment's onUploadFailed_QsThread_12 and carries no
 * other data.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookWritePracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class WriteDetailUploadFailedRunnable extends SafeRunnable {
    public FontBookWritePracticeDetailFragment fragment;

    public WriteDetailUploadFailedRunnable(FontBookWritePracticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Each run repeats this call, so running one instance twice invokes the fragment method
        // twice.
        fragment.onUploadFailed_QsThread_12();
    }
}
