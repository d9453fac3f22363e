/*
 * Carries a challenge ranking list to a CopyListActivity. The constructor stores both, and safeRun
 * hands the stored list to refreshListShow_QsThread_1 when the task runs, reading the public
 * fields only at that point.
 */
package app.copybook.task;

import com.prinerex.common.http.model.resp.ModelChallengeRankingList;
import com.prinerex.function.copybook.CopyListActivity;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

/**
 * 刷新挑战排行榜显示
 */
public class RankingRefreshTask extends SafeRunnable {

    public CopyListActivity activity;
    public ModelChallengeRankingList rankingList;

    public RankingRefreshTask(CopyListActivity activity, ModelChallengeRankingList rankingList) {
        this.activity = activity;
        this.rankingList = rankingList;
    }

    @Override
    public void safeRun() throws Exception {
        activity.refreshListShow_QsThread_1(rankingList);
    }
}
