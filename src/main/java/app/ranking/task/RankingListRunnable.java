/*
 * Wraps a ranking-list request as a SafeRunnable task. The ranking type and refresh flag are
 * captured at construction and passed unchanged to the presenter's requestRankingList_QsThread_0.
 * The constructor takes rankingType before refresh, matching the call's argument order.
 */
package app.ranking.task;

import com.prinerex.ranking.presenter.BookRankingListPresenter;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class RankingListRunnable extends SafeRunnable {

    public BookRankingListPresenter presenter;
    public boolean refresh;
    public String rankingType;

    public RankingListRunnable(BookRankingListPresenter presenter, String rankingType, boolean refresh) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.rankingType = rankingType;
    }

    /**
     * 线程任务
     */
    @Override
    public void safeRun() throws Exception {
        presenter.requestRankingList_QsThread_0(rankingType, refresh);
    }
}
