/*
 * Loads one open-class course by id, then either shows it or closes the screen. The public request
 * method passes a runnable, built from the presenter and the course id, to the HTTP thread pool.
 * The companion _QsThread_0 method makes the request and drives the view.
 */
package com.prinerex.openclass.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.OpenClassHttp;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.openclass.fragment.OpenClassDetailFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.openclass.runnable.OpenClassDetailRunnable;

public class OpenClassDetailPresenter extends FontWriterPresenter<OpenClassDetailFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestOpenClassDetailData(String courseId) {
        QsThreadPollHelper.runOnHttpThread(new OpenClassDetailRunnable(this, courseId));
    }

    public void requestOpenClassDetailData_QsThread_0(String courseId) {
        OpenClassHttp http = createHttpRequest(OpenClassHttp.class);
        ModelOpenClassInfo openClassInfoResponse = http.requestOpenClassDetailInfo(courseId);
        // A null response or a null info ends the call without telling the view, so the screen
        // keeps whatever it was showing.
        if (openClassInfoResponse == null) return;
        if (openClassInfoResponse.info != null) {
            // The state is compared as "1".equals(...), so a null course_state falls to the
            // unavailable branch instead of throwing.
            if ("1".equals(openClassInfoResponse.info.course_state)) {
                // 正常可用的状态返回
                getView().updateView(openClassInfoResponse.info);
            } else {
                // 不可用的状态
                QsToast.show(openClassInfoResponse.getMessage());
                getView().activityFinish();
            }
        }
    }

}
