/*
 * Runnable with no state besides its fragment; running it calls the camera practice detail
 * fragment's afterCutSuccessUploaded_QsThread_9.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookCameraPracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CameraDetailUploadSuccessRunnable extends SafeRunnable {
    public FontBookCameraPracticeDetailFragment fragment;

    public CameraDetailUploadSuccessRunnable(FontBookCameraPracticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void safeRun() throws Exception {
        // Each run repeats this call; nothing stops the same instance from being run twice.
        fragment.afterCutSuccessUploaded_QsThread_9();
    }
}
