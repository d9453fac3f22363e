/*
 * Thread-pool task that reports a failed upload: when run, it passes the stored message to
 * uploadCopyPicError_QsThread_2 on the held activity.
 */
package app.copywriting.result;

import com.prinerex.function.writingcopyfinish.ChallengeBookScoreShowActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UploadErrorTask extends SafeRunnable {
    public ChallengeBookScoreShowActivity activity;
    /**
     * Fixed at construction and handed over unchanged when the task runs.
     */
    public String errorMsg;

    public UploadErrorTask(ChallengeBookScoreShowActivity activity, String errorMsg) {
        this.activity = activity;
        this.errorMsg = errorMsg;
    }

    @Override
    public void safeRun() throws Exception {
        activity.uploadCopyPicError_QsThread_2(errorMsg);
    }
}
