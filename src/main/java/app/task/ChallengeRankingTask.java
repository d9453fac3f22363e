/*
 * SafeRunnable that, when run, asks the presenter for challenge ranking data of the given ranking
 * type through requestChallengeRankingData_QsThread_0.
 */
package app.task;

import com.prinerex.game.presenter.GameChallengePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ChallengeRankingTask extends SafeRunnable {

    public GameChallengePresenter presenter;
    /**
     * Read when safeRun executes, not at construction, so the value passed on is whatever the
     * field holds at that moment.
     */
    public String                 rankingType;

    public ChallengeRankingTask(GameChallengePresenter presenter, String rankingType) {
        this.presenter = presenter;
        this.rankingType = rankingType;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestChallengeRankingData_QsThread_0(rankingType);
    }
}
