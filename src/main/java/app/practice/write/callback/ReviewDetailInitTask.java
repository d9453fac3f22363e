/*
 * Carries the outcome of the review detail's start step back to the fragment. It carries a result
 * flag, a font book id, a time string and a storage path, and they are read from public fields at
 * run time.
 */
package app.practice.write.callback;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.practice.write.fragment.FontBookWritePracticeReviewDetailFragment;

/**
 * Runs FontBookWritePracticeReviewDetailFragment.onInitStartFinished_QsThread_0 on the thread that it was posted to.
 */
public class ReviewDetailInitTask extends SafeRunnable {
    public FontBookWritePracticeReviewDetailFragment host;
    /**
     * The result of the start step; the fragment decides what a false does.
     */
    public boolean res;
    public String fontBookId;
    public String time;
    /**
     * A path string passed on unchanged; nothing here checks or builds it.
     */
    public String ossPath;

    public ReviewDetailInitTask(FontBookWritePracticeReviewDetailFragment host, boolean res, String fontBookId, String time, String ossPath) {
        this.host = host;
        this.res = res;
        this.fontBookId = fontBookId;
        this.time = time;
        this.ossPath = ossPath;
    }

    @Override
    public void safeRun() throws Exception {
        // The argument order matches the fragment's method: result, book id, time, path.
        host.onInitStartFinished_QsThread_0(res, fontBookId, time, ossPath);
    }
}
