/*
 * Captures a presenter with a level id and a ranking type, and when run passes both to the
 * presenter's ranking request. The fields are public and read only at run time, so a change made
 * to them before the task runs is what the presenter receives.
 */
package app.core.game.task;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;
import com.prinerex.game.presenter.RankingListPresenter;

/**
 * Runs RankingListPresenter.requestRankData_QsThread_0 on the thread that requestRankData chose.
 */
public class RankingDataTask extends SafeRunnable {
    public RankingListPresenter host;
    public String levelId;
    public String type;

    public RankingDataTask(RankingListPresenter host, String levelId, String type) {
        this.host = host;
        this.levelId = levelId;
        this.type = type;
    }

    @Override public void safeRun() throws Exception {
        host.requestRankData_QsThread_0(levelId, type);
    }
}
