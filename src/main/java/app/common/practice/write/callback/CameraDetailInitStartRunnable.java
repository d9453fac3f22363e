/*
 * Carries the result of starting a practice, namely a success flag, the font book id and the
 * practice info, into the fragment's init-start-finished method, unchanged and in the order given
 * at construction.
 */
package app.common.practice.write.callback;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.common.http.model.resp.ModelFontBookStartPractice;
import com.prinerex.practice.write.fragment.FontBookCameraPracticeDetailFragment;

/**
 * Runs FontBookCameraPracticeDetailFragment.onInitStartFinished_QsThread_0 on the thread that it was posted to.
 */
public class CameraDetailInitStartRunnable extends SafeRunnable {
    public FontBookCameraPracticeDetailFragment host;
    public boolean isSuccess;
    public String fontBookId;
    public ModelFontBookStartPractice practiceInfo;

    public CameraDetailInitStartRunnable(FontBookCameraPracticeDetailFragment host, boolean isSuccess, String fontBookId, ModelFontBookStartPractice practiceInfo) {
        this.host = host;
        this.isSuccess = isSuccess;
        this.fontBookId = fontBookId;
        this.practiceInfo = practiceInfo;
    }

    @Override
    public void safeRun() throws Exception {
        // Nothing here checks isSuccess or practiceInfo before the call, so the fragment itself
        // has to handle a false flag.
        host.onInitStartFinished_QsThread_0(isSuccess, fontBookId, practiceInfo);
    }
}
