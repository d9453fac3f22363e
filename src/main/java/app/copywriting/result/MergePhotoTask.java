/*
 * Thread-pool task for the challenge score screen: when the pool runs it, it calls
 * showMergePhoto_QsThread_1 on the activity given at construction.
 */
package app.copywriting.result;

import com.prinerex.function.writingcopyfinish.ChallengeBookScoreShowActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class MergePhotoTask extends SafeRunnable {
    public ChallengeBookScoreShowActivity activity;

    public MergePhotoTask(ChallengeBookScoreShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.showMergePhoto_QsThread_1();
    }
}
