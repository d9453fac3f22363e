/*
 * Stores a page index and the original image size array at construction and hands them, unchanged,
 * to the fragment's after-cut method when run.
 */
package app.common.practice.write.callback;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.practice.write.fragment.FontBookCameraPracticeDetailFragment;

/**
 * Runs FontBookCameraPracticeDetailFragment.afterCut_QsThread_4 on the thread that it was posted to.
 */
public class CameraDetailCutRunnable extends SafeRunnable {
    public FontBookCameraPracticeDetailFragment host;
    public int pageIndex;
    public int[] originImageSize;

    public CameraDetailCutRunnable(FontBookCameraPracticeDetailFragment host, int pageIndex, int[] originImageSize) {
        this.host = host;
        this.pageIndex = pageIndex;
        this.originImageSize = originImageSize;
    }

    @Override
    public void safeRun() throws Exception {
        // originImageSize is passed by reference, so the fragment sees what the array holds when
        // this runs, not when the task was built.
        host.afterCut_QsThread_4(pageIndex, originImageSize);
    }
}
