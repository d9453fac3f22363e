/*
 * Stores a boolean and, when run, passes it to the camera practice detail fragment's
 * doTakeInMain_QsThread_7.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookCameraPracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CameraDetailTakeMainRunnable extends SafeRunnable {
    public FontBookCameraPracticeDetailFragment fragment;
    /**
     * Its meaning is decided by doTakeInMain_QsThread_7; this class only stores and forwards it.
     */
    public boolean flag;

    public CameraDetailTakeMainRunnable(FontBookCameraPracticeDetailFragment fragment, boolean flag) {
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.doTakeInMain_QsThread_7(flag);
    }
}
