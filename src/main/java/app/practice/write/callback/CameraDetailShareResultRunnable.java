/*
 * Runnable with no state besides its fragment; when run, it calls the camera practice detail
 * fragment's refreshShareResultShow_QsThread_1.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookCameraPracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CameraDetailShareResultRunnable extends SafeRunnable {
    public FontBookCameraPracticeDetailFragment fragment;

    public CameraDetailShareResultRunnable(FontBookCameraPracticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void safeRun() throws Exception {
        // A null fragment given to the constructor fails here with NullPointerException.
        fragment.refreshShareResultShow_QsThread_1();
    }
}
