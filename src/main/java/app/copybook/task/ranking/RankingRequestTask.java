/*
 * Stores a presenter and a ranking id. When the task runs, safeRun passes that id to the
 * presenter's requestRankingData_QsThread_0, reading the public fields only at that moment.
 */
package app.copybook.task.ranking;

import com.prinerex.function.copybook.presenter.CopyListActivityPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * 请求成绩榜数据
 */
public class RankingRequestTask extends SafeRunnable {

    public CopyListActivityPresenter presenter;
    public String rankingId;

    public RankingRequestTask(CopyListActivityPresenter presenter, String rankingId) {
        this.presenter = presenter;
        this.rankingId = rankingId;
    }

    @Override
    public void safeRun() throws Exception {
        presenter.requestRankingData_QsThread_0(rankingId);
    }
}
