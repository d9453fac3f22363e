/*
 * Holds a Bitmap and, when run, passes it to the write practice detail fragment's
 * showPreview_QsThread_16.
 */
package app.practice.write.callback;

import android.graphics.Bitmap;

import com.prinerex.practice.write.fragment.FontBookWritePracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class WriteDetailShowPreviewRunnable extends SafeRunnable {
    public FontBookWritePracticeDetailFragment fragment;
    /**
     * The same Bitmap object is handed on, not copied; this class neither checks nor recycles it.
     */
    public Bitmap bitmap;

    public WriteDetailShowPreviewRunnable(FontBookWritePracticeDetailFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.showPreview_QsThread_16(bitmap);
    }
}
