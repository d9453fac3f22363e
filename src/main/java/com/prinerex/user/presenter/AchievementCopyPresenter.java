/*
 * Loads the list of copies made of a user's works into a fragment. The annotated request method
 * queues a task on the HTTP thread. requestAchievementCopyData_QsThread_0 performs the request,
 * using the copy_id of the last row already shown as its cursor, then either replaces or extends
 * the fragment's list.
 */
package com.prinerex.user.presenter;

import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelAchievementCopyList;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.user.fragment.AchievementCopyFragment;

import java.util.List;

import app.user.presenter.tasks.AchievementCopyDataTask;

/** The copies others made of a user's works, page by page after the last copy shown. */
public class AchievementCopyPresenter extends FontWriterPresenter<AchievementCopyFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestAchievementCopyData(boolean isLoadMore, String userId) {
        // Queues a task built from this presenter and the arguments; nothing is requested on the
        // calling thread.
        QsThreadPollHelper.runOnHttpThread(new AchievementCopyDataTask(this, isLoadMore, userId));
    }

    public void requestAchievementCopyData_QsThread_0(boolean isLoadMore, String userId) {
        List<ModelBookInfo> shown = getView().getData();
        // A refresh, or a load-more with nothing shown yet, asks from "0". Otherwise the last
        // row's copy_id is the cursor.
        String minId = isLoadMore && shown != null && !shown.isEmpty() ? shown.get(shown.size() - 1).copy_id : "0";
        ModelAchievementCopyList data = createHttpRequest(UserHttp.class).requestAchievementCopyList(minId, "0", userId);
        // A failed response leaves the list as it was.
        if (isSuccess(data)) {
            if (isLoadMore) {
                getView().addData(data.info);
            } else {
                getView().setData(data.info);
            }
            // paging receives only the new page, not the whole list.
            paging(data.info);
        }
    }
}
