/*
 * Loads the ranking for one level and feeds its entries to the ranking fragment. The public method
 * queues the work on the HTTP thread. The suffixed method makes the request, fills the list on
 * success and shows the error view otherwise. For type "1" it also posts the current user's own
 * entry on the event bus.
 */
package com.prinerex.game.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.resp.ModelLevelChallengeRanking;
import com.prinerex.game.fragment.RankingListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.GameRankingEvent;
import app.core.game.task.RankingDataTask;

public class RankingListPresenter extends FontWriterPresenter<RankingListFragment> {
    @ThreadPoint(ThreadType.HTTP)
    public void requestRankData(String levelId, String type) {
        QsThreadPollHelper.runOnHttpThread(new RankingDataTask(this, levelId, type));
    }

    public void requestRankData_QsThread_0(String levelId, String type) {
        GameHttp gameHttp = createHttpRequest(GameHttp.class);
        ModelLevelChallengeRanking challengeRanking = gameHttp.requestChallengeRanking(levelId, type);
        if (isSuccess(challengeRanking) && challengeRanking.data != null) {
            getView().setData(challengeRanking.data.copies);
            // Other types only fill the list, and a type "1" reply without currUser posts nothing.
            if ("1".equals(type) && challengeRanking.data.currUser != null) {
                QsHelper.eventPost(new GameRankingEvent(challengeRanking.data.currUser));
            }
        } else {
            getView().showErrorView();
        }
    }
}
