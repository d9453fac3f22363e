/*
 * Holds the expected words, a page index and a map from characters to integers from construction,
 * and passes all three to the fragment's cut-not-all method when run.
 */
package app.common.practice.write.callback;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.practice.write.fragment.FontBookCameraPracticeDetailFragment;

import java.util.HashMap;

/**
 * Runs FontBookCameraPracticeDetailFragment.afterCutNotAll_QsThread_5 on the thread that it was posted to.
 */
public class CameraDetailNotAllRunnable extends SafeRunnable {
    public FontBookCameraPracticeDetailFragment host;
    public String[] standWords;
    public int pageIndex;
    /**
     * The caller's HashMap is held by reference, not copied, so the fragment also sees any entries
     * added to it before the run.
     */
    public HashMap<String, Integer> charInfo;

    public CameraDetailNotAllRunnable(FontBookCameraPracticeDetailFragment host, String[] standWords, int pageIndex,  HashMap<String, Integer> charInfo) {
        this.host = host;
        this.standWords = standWords;
        this.pageIndex = pageIndex;
        this.charInfo = charInfo;
    }

    @Override
    public void safeRun() throws Exception {
        host.afterCutNotAll_QsThread_5(standWords, pageIndex, charInfo);
    }
}
