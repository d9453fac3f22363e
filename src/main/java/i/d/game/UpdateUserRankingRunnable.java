/*
 * Bundles a GameChallengeActivity with a ranking list as one task object; safeRun passes that list
 * to updateUserRankingInfo_QsThread_0, and the raw List type leaves its element type unchecked
 * here.
 */
package i.d.game;

import com.prinerex.game.GameChallengeActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import java.util.List;

public class UpdateUserRankingRunnable extends SafeRunnable{

    public GameChallengeActivity activity;
    public List rankingList;

    public UpdateUserRankingRunnable(GameChallengeActivity activity,List rankingList) {
        this.activity = activity;
        this.rankingList = rankingList;
    }

    @Override public void safeRun() throws Exception {
        activity.updateUserRankingInfo_QsThread_0(rankingList);
    }
}
