/*
 * Runnable for the thread-pool plugin that carries a fragment and one ranking user; when run, it
 * passes that user to the fragment's updateView_QsThread_0, on whichever thread it was submitted
 * to.
 */
package app.game.fragment.handler;

import com.prinerex.common.http.model.resp.ModelLevelChallengeRanking;
import com.prinerex.game.fragment.GameRankingFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class UpdateRankingViewTask extends SafeRunnable {
    public GameRankingFragment                      fragment;
    public ModelLevelChallengeRanking.UserInfo user;

    public UpdateRankingViewTask(GameRankingFragment fragment, ModelLevelChallengeRanking.UserInfo user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override public void safeRun() throws Exception {
        fragment.updateView_QsThread_0(user);
    }

}
