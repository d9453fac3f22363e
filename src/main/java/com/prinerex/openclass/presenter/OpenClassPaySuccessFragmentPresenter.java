/*
 * Reloads the course lessons after payment, optionally for one lesson, and shows either them or
 * the error view. The public method queues a runnable holding both ids on the HTTP thread pool.
 */
package com.prinerex.openclass.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.req.ModelOpenClassDetailReq;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.openclass.fragment.OpenClassPaySuccessFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.openclass.runnable.PaySuccessLessonsRunnable;

public class OpenClassPaySuccessFragmentPresenter extends FontWriterPresenter<OpenClassPaySuccessFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void getLessons(String courseId, String lessionId) {
        QsThreadPollHelper.runOnHttpThread(new PaySuccessLessonsRunnable(this, courseId, lessionId));
    }

    public void getLessons_QsThread_0(String courseId, String lessionId) {
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class);
        ModelOpenClassDetailReq selectClassItem = new ModelOpenClassDetailReq();
        selectClassItem.course_id = courseId;
        // An empty or null lesson id leaves lession_id unset, so the request then carries only the
        // course id, as in the other lesson-list presenters.
        if (!TextUtils.isEmpty(lessionId)) selectClassItem.lession_id = lessionId;
        ModelOpenClassInfo resp = http.requestOpenClassLessonsList(selectClassItem);
        if (!isSuccess(resp)) {
            getView().showErrorView();
            return;
        }
        getView().showContentViews(resp);
    }
}
