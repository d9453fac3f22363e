/*
 * Holds a position and, when run, passes it to the write practice detail fragment's
 * doAboutPreview_QsThread_15.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookWritePracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class WriteDetailPreviewRunnable extends SafeRunnable {
    public FontBookWritePracticeDetailFragment fragment;
    /**
     * Passed on with no range check here, so negative or large values reach the fragment as they
     * are.
     */
    public int position;

    public WriteDetailPreviewRunnable(FontBookWritePracticeDetailFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.doAboutPreview_QsThread_15(position);
    }
}
