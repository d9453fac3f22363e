/*
 * Loads a book's challenge ranking for CopybookChallengeActivity. requestRankingData queues a
 * RankingDataTask on the HTTP thread. requestRankingData_QsThread_0 sends the signed request and
 * updates the view only when the response succeeds and copies is non-null.
 */
package com.prinerex.function.writing.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CopyHttp;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.writing.CopybookChallengeActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util2.UrlHasher;
import app.copywriting.task.RankingDataTask;

/**
 *
 * 模仿-》挑战-》挑战排行榜  presenter
 *
 */
public class CopybookChallengePresenter extends FontWriterPresenter<CopybookChallengeActivity> {

    public void requestRankingData_QsThread_0(String bookId) {
        CopyHttp http = createHttpRequest(CopyHttp.class);
        // The same timestamp string is both sent and hashed, so the two match. The hash input
        // joins bookId, timestamp and user id with no separator.
        String timestamp = "" + System.currentTimeMillis();
        // 签名由摹本id、时间戳和用户id计算
        ModelBookCopyUserList userList = http.requestBookCopyRanking(bookId, timestamp,
                UrlHasher.hash(bookId + timestamp + UserConfig.getInstance().getUserId()));
        if (isSuccess(userList) && userList.copies != null) {
            getView().updateUserRankingInfo(userList.copies);
        }
    }

    /**
     * 获取摹本和用户信息
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestRankingData(String bookId) {
        QsThreadPollHelper.runOnHttpThread(new RankingDataTask(this, bookId));
    }

}
