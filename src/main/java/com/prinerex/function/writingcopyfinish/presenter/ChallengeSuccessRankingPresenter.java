/*
 * Loads the world and friend challenge rankings for a book through two independent HTTP-thread
 * requests and shows them together. The two requests differ only in the ranking type they send,
 * "1" for world and "2" for friend. Each stores its list in its own field while holding the
 * presenter's lock, and only the one that completes second calls updateView with both lists,
 * whichever order they finish in. If either request fails, the view shows the error screen.
 */
package com.prinerex.function.writingcopyfinish.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CopyHttp;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.http.model.resp.ModelChallengeRankingList;
import com.prinerex.function.writingcopyfinish.fragment.ChallengeSuccessRankingFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import i.d.p.i.presenter.FriendRankingRequestRunnable;
import i.d.p.i.presenter.WorldRankingRequestRunnable;

public class ChallengeSuccessRankingPresenter extends FontWriterPresenter<ChallengeSuccessRankingFragment> {
    /**
     * Both fields start as null, and a null field means that ranking has not yet arrived.
     */
    private ModelBookCopyUserList worldDataList;
    private ModelBookCopyUserList friendDataList;

    @ThreadPoint(ThreadType.HTTP)
    public void requestWorldRankingData(final String bookId) {
        QsThreadPollHelper.runOnHttpThread(new WorldRankingRequestRunnable(this, bookId));
    }

    public void requestWorldRankingData_QsThread_0(String bookId) {
        CopyHttp copyHttp = createHttpRequest(CopyHttp.class);
        ModelChallengeRankingList modelCopyUserList = copyHttp.requestChallengeRankingNew(bookId, "1");
        if (isSuccess(modelCopyUserList) && null != modelCopyUserList.info) {
            // The lock makes sure exactly one request finds the other list already set, so
            // updateView runs once after both have succeeded.
            synchronized (this) {
                worldDataList = modelCopyUserList.info;
                if (null != friendDataList) {
                    getView().updateView(worldDataList, friendDataList);
                }
            }
        } else {
            getView().showErrorView();
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestFriendRankingData(final String bookId) {
        QsThreadPollHelper.runOnHttpThread(new FriendRankingRequestRunnable(this, bookId));
    }

    public void requestFriendRankingData_QsThread_1(String bookId) {
        CopyHttp copyHttp = createHttpRequest(CopyHttp.class);
        ModelChallengeRankingList modelCopyUserList = copyHttp.requestChallengeRankingNew(bookId, "2");
        if (isSuccess(modelCopyUserList) && null != modelCopyUserList.info) {
            synchronized (this) {
                friendDataList = modelCopyUserList.info;
                if (null != worldDataList) {
                    getView().updateView(worldDataList, friendDataList);
                }
            }
        } else {
            getView().showErrorView();
        }
    }
}
