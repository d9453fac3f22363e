/*
 * Loads the copy ranking for a kind id and passes it to CopyListActivity. requestRankingData posts
 * a RankingRequestTask, carrying this presenter and the kind id, to the HTTP thread.
 * requestRankingData_QsThread_0 makes a blocking request signed with a hash of the kind id, the
 * current millisecond timestamp and the user id. It then hands the parsed list to the view's
 * refreshListShow.
 */
package com.prinerex.function.copybook.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CopyHttp;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.copybook.CopyListActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util2.UrlHasher;
import app.copybook.task.ranking.RankingRequestTask;

public class CopyListActivityPresenter extends FontWriterPresenter<CopyListActivity> {

    public void requestRankingData_QsThread_0(String kind_id) {
        CopyHttp http = createHttpRequest(CopyHttp.class);
        // The same timestamp string is sent as a request parameter and also fed into the hash
        // input.
        String timestamp = "" + System.currentTimeMillis();
        ModelBookCopyUserList list = http.requestBookCopyRanking(kind_id, timestamp,
                UrlHasher.hash(kind_id + timestamp + UserConfig.getInstance().getUserId()));
        getView().refreshListShow(list);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestRankingData(String kind_id) {
        QsThreadPollHelper.runOnHttpThread(new RankingRequestTask(this, kind_id));
    }
}
