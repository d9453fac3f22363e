/*
 * Fetches the current user's certification info over HTTP and passes it to the home activity. The
 * request runs on an HTTP thread and carries a token derived from the request's own fields.
 */
package com.prinerex.creation.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelSirCertificationInfo;
import com.prinerex.creation.CreationHomeActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import creation.tasks.HomeSirCertificationTask;
import app.util2.UrlHasher;

public class CreationHomePresenter extends FontWriterPresenter<CreationHomeActivity> {
    @ThreadPoint(ThreadType.HTTP)
    public void requestSirCertificationInfo() {
        QsThreadPollHelper.runOnHttpThread(new HomeSirCertificationTask(this));
    }

    public void requestSirCertificationInfo_QsThread_0() {
        UserHttp userHttp = createHttpRequest(UserHttp.class);
        BaseModelReq baseModelReq = new BaseModelReq();
        setToken(baseModelReq);
        ModelSirCertificationInfo certificationInfo = userHttp.requestSirCertificationInfo(baseModelReq);
        // A failed response returns without touching the view, so the screen simply keeps its
        // previous state.
        if (!isSuccess(certificationInfo)) {
            return;
        }
        if (certificationInfo.info != null) {
            getView().updateSirInfo(certificationInfo);
        }
    }

    /**
     * The token is the hash of clientSW + user_id + hash(sys + t) + clientSW, using whatever
     * values the new BaseModelReq already holds; the certification presenter uses a different
     * formula.
     */
    private void setToken(BaseModelReq baseModelReq) {
        String s0 = baseModelReq.clientSW + baseModelReq.user_id + UrlHasher.hash(baseModelReq.sys + baseModelReq.t) + baseModelReq.clientSW;
        baseModelReq.token = UrlHasher.hash(s0);
    }
}
