/*
 * Holds an error message and, when run, passes it to the camera practice detail fragment's
 * afterCutError_QsThread_8.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookCameraPracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CameraDetailCutErrorRunnable extends SafeRunnable {
    public FontBookCameraPracticeDetailFragment fragment;
    /**
     * Passed on as given, null included; this class never inspects it.
     */
    public String errorMessage;

    public CameraDetailCutErrorRunnable(FontBookCameraPracticeDetailFragment fragment, String errorMessage) {
        this.fragment = fragment;
        this.errorMessage = errorMessage;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.afterCutError_QsThread_8(errorMessage);
    }
}
