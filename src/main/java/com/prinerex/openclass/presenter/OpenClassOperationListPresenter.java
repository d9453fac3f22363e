/*
 * Fetches the lesson list for one course. It hands the whole response to the view, or shows the
 * error view when isSuccess rejects it. The public method queues a runnable holding the presenter
 * and the id on the HTTP thread pool.
 */
package com.prinerex.openclass.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.req.ModelOpenClassDetailReq;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.openclass.fragment.OpenClassOperationListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.openclass.runnable.LessonListRunnable;

public class OpenClassOperationListPresenter extends FontWriterPresenter<OpenClassOperationListFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestLessonListData(String id) {
        QsThreadPollHelper.runOnHttpThread(new LessonListRunnable(this, id));
    }

    public void requestLessonListData_QsThread_0(String id) {
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class);
        // The request carries only the course id. No lesson id is set here, unlike in the
        // pay-success presenter.
        ModelOpenClassDetailReq selectClassItem = new ModelOpenClassDetailReq();
        selectClassItem.course_id = id;
        ModelOpenClassInfo resp = http.requestOpenClassLessonsList(selectClassItem);
        if (!isSuccess(resp)) {
            getView().showErrorView();
            return;
        }
        getView().showViews(resp);
    }
}
