/*
 * Wraps picture bytes so that running it passes them to the camera practice detail fragment's
 * doAboutPic_QsThread_2.
 */
package app.practice.write.callback;

import com.prinerex.practice.write.fragment.FontBookCameraPracticeDetailFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CameraDetailPicRunnable extends SafeRunnable {
    public FontBookCameraPracticeDetailFragment fragment;
    /**
     * The array reference is kept, not copied, so later changes by the caller show through.
     */
    public byte[] picData;

    public CameraDetailPicRunnable(FontBookCameraPracticeDetailFragment fragment, byte[] picData) {
        this.fragment = fragment;
        this.picData = picData;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.doAboutPic_QsThread_2(picData);
    }
}
