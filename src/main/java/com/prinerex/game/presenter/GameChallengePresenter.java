/*
 * Fetches the challenge ranking list and passes its entries to the challenge activity. The
 * annotated method only queues a task on the HTTP thread; the suffixed method makes the request
 * and updates the view.
 */
package com.prinerex.game.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CopyHttp;
import com.prinerex.common.http.model.resp.ModelChallengeRankingList;
import com.prinerex.game.GameChallengeActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.task.ChallengeRankingTask;

public class GameChallengePresenter extends FontWriterPresenter<GameChallengeActivity> {

    //挑战排行榜
    @ThreadPoint(ThreadType.HTTP)
    public void requestChallengeRankingData(String isFriend) {
        QsThreadPollHelper.runOnHttpThread(new ChallengeRankingTask(this, isFriend));
    }

    public void requestChallengeRankingData_QsThread_0(String isFriend) {
        // isFriend is forwarded unchanged and the second argument is always "1"; a failed reply or
        // a missing info block leaves the view untouched.
        ModelChallengeRankingList challengeRankingList = createHttpRequest(CopyHttp.class).requestChallengeRankingNew(isFriend, "1");
        if (isSuccess(challengeRankingList) && challengeRankingList.info != null) {
            getView().updateUserRankingInfo(challengeRankingList.info.copies);
        }
    }

}
