/*
 * Thread-pool task that asks the presenter for ranking data: when run, it calls
 * requestRankingData_QsThread_0 with the ranking type fixed at construction.
 */
package app.copywriting.task;

import com.prinerex.function.writing.presenter.CopybookChallengePresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RankingDataTask extends SafeRunnable {
    public CopybookChallengePresenter presenter;
    public String rankingType;

    public RankingDataTask(CopybookChallengePresenter presenter, String rankingType) {
        this.presenter = presenter;
        this.rankingType = rankingType;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestRankingData_QsThread_0(rankingType);
    }
}
