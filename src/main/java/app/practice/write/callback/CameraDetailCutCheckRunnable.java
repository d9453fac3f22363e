/*
 * Carries a cut-check index and result map to the camera practice detail fragment, handing both to
 * afterCutCheck_QsThread_6 when run.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookCameraPracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.util.HashMap;

public class CameraDetailCutCheckRunnable extends SafeRunnable {
    public FontBookCameraPracticeDetailFragment fragment;
    public int index;
    /**
     * Raw HashMap stored and passed on as given; this class neither reads nor copies it.
     */
    public HashMap cutResult;

    public CameraDetailCutCheckRunnable(FontBookCameraPracticeDetailFragment fragment, int index, HashMap cutResult) {
        this.fragment = fragment;
        this.index = index;
        this.cutResult = cutResult;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.afterCutCheck_QsThread_6(index, cutResult);
    }
}
