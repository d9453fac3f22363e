/*
 * Carries a flag and a review info model to the write practice review fragment, passing both to
 * refreshReviewInfo_QsThread_0 when run.
 */
package app.practice.write.callback;

import com.prinerex.common.http.model.resp.ModelFontBookReviewInfo;
import com.prinerex.practice.write.fragment.FontBookWritePracticeReviewFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class WriteReviewRefreshRunnable extends SafeRunnable {
    public FontBookWritePracticeReviewFragment fragment;
    /**
     * Its meaning is set by refreshReviewInfo_QsThread_0; it is stored and forwarded unchanged.
     */
    public boolean flag;
    /**
     * Passed on as the same object, null included.
     */
    public ModelFontBookReviewInfo reviewInfo;

    public WriteReviewRefreshRunnable(FontBookWritePracticeReviewFragment fragment, boolean flag, ModelFontBookReviewInfo reviewInfo) {
        this.fragment = fragment;
        this.flag = flag;
        this.reviewInfo = reviewInfo;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.refreshReviewInfo_QsThread_0(flag, reviewInfo);
    }
}
