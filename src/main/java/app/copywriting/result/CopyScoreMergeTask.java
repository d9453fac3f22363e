/*
 * Thread-pool task for the score screen: when the pool runs it, it calls showMergePhoto_QsThread_0
 * on the activity given at construction.
 */
package app.copywriting.result;

import com.prinerex.function.writingcopyfinish.CopyScoreShowActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class CopyScoreMergeTask extends SafeRunnable {
    public CopyScoreShowActivity activity;

    public CopyScoreMergeTask(CopyScoreShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.showMergePhoto_QsThread_0();
    }
}
