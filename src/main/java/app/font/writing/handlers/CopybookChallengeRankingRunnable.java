/*
 * Wraps one call to the challenge activity's updateUserRankingInfo_QsThread_0 in a SafeRunnable,
 * holding the activity and the ranking list until safeRun passes that same list on unchanged.
 */
package app.font.writing.handlers;

import com.prinerex.function.writing.CopybookChallengeActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.util.List;

public class CopybookChallengeRankingRunnable extends SafeRunnable {
    public CopybookChallengeActivity activity;
    public List rankings;

    public CopybookChallengeRankingRunnable(CopybookChallengeActivity activity, List rankings) {
        this.activity = activity;
        this.rankings = rankings;
    }

    @Override
    public void safeRun() throws Exception {
        activity.updateUserRankingInfo_QsThread_0(rankings);
    }
}
