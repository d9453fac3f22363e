/*
 * Loads the task categories for the main task screen. The public method queues the request on the
 * HTTP thread, and the suffixed method fetches the list and shows it or the empty view.
 */
package com.prinerex.game.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.ChallengeTaskHttp;
import com.prinerex.common.http.model.resp.ModelMainTasksCategoryList;
import com.prinerex.game.TaskMainActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.task.CategoryDataTask;

public class TaskMainPresenter extends FontWriterPresenter<TaskMainActivity> {

    @ThreadPoint(ThreadType.HTTP)
    public void getCategoryData() {
        QsThreadPollHelper.runOnHttpThread(new CategoryDataTask(this));
    }

    public void getCategoryData_QsThread_0() {
        ModelMainTasksCategoryList userHonorList = createHttpRequest(ChallengeTaskHttp.class).requestMainTasksCategoryData();
        // An unsuccessful reply, a missing info block or a missing category list all lead to the
        // empty view.
        if (isSuccess(userHonorList) && userHonorList.info != null && userHonorList.info.cates != null) {
            getView().updateView(userHonorList.info.cates);
        } else {
            getView().showEmptyView();
        }
    }
}
