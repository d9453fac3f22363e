/*
 * Keeps an int array and a byte array from construction and passes both to the fragment's
 * about-pic method when safeRun is called.
 */
package app.common.practice.write.callback;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.practice.write.fragment.FontBookCameraPracticeDetailFragment;

/**
 * Runs FontBookCameraPracticeDetailFragment.afterDoAboutPic_QsThread_3 on the thread that it was posted to.
 */
public class CameraDetailAboutPicRunnable extends SafeRunnable {
    public FontBookCameraPracticeDetailFragment host;
    public int[] info;
    /**
     * Both arrays are held by reference, so the fragment gets the same array objects the caller
     * created, with their contents as they are at run time.
     */
    public byte[] data;

    public CameraDetailAboutPicRunnable(FontBookCameraPracticeDetailFragment host, int[] info, byte[] data) {
        this.host = host;
        this.info = info;
        this.data = data;
    }

    @Override
    public void safeRun() throws Exception {
        host.afterDoAboutPic_QsThread_3(info, data);
    }
}
