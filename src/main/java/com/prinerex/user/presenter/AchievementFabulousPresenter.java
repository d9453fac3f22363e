/*
 * Loads the favours a user's works received into a fragment. The annotated request method queues a
 * task on the HTTP thread. requestAchievementFabulousData_QsThread_0 builds a request object with
 * the user id and a cursor taken from the last row shown, then either replaces or extends the
 * fragment's list.
 */
package com.prinerex.user.presenter;

import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.req.ModelAchievementFabulousListReq;
import com.prinerex.common.http.model.resp.ModelAchievementFabulousList;
import com.prinerex.user.fragment.AchievementFabulousFragment;

import java.util.List;

import app.user.presenter.tasks.AchievementFabulousDataTask;

/** The favours a user's works got, page by page after the last one shown. */
public class AchievementFabulousPresenter extends FontWriterPresenter<AchievementFabulousFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestAchievementFabulousData(boolean isLoadMore, String userId) {
        // Queues a task built from this presenter and the arguments; the calling thread makes no
        // request.
        QsThreadPollHelper.runOnHttpThread(new AchievementFabulousDataTask(this, isLoadMore, userId));
    }

    public void requestAchievementFabulousData_QsThread_0(boolean isLoadMore, String userId) {
        List<ModelAchievementFabulousList.ModelAchievementFabulousListItemInfo> shown = getView().getData();
        ModelAchievementFabulousListReq req = new ModelAchievementFabulousListReq();
        req.userId = userId;
        // A refresh, or a load-more with an empty list, sends "0". Otherwise the last row's
        // info_id is the cursor.
        req.info_id_min = isLoadMore && shown != null && !shown.isEmpty() ? shown.get(shown.size() - 1).info_id : "0";
        ModelAchievementFabulousList data = createHttpRequest(UserHttp.class).requestAchievementFabulousList2(req);
        // On failure the list is left unchanged.
        if (isSuccess(data)) {
            if (isLoadMore) {
                getView().addData(data.info);
            } else {
                getView().setData(data.info);
            }
            // paging is given only the rows just received.
            paging(data.info);
        }
    }
}
