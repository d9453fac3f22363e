/*
 * Runs the moment detail screen's actions against the moment HTTP API: favouring, commenting,
 * deleting and reporting a moment. Each public annotated method only queues a task on the HTTP
 * thread pool. The matching numbered method performs the blocking request and reports back through
 * the view, and most of them wrap the call in loading and loadingClose. Each request is signed by
 * hashing request fields into req.token, with a different field order per endpoint.
 */
package com.prinerex.moment.detail.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.MomentHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelMomentCommentReq;
import com.prinerex.common.http.model.req.ModelMomentUploadReq;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util2.UrlHasher;
import app.moment.detail.async.FavourMomentTask;
import app.moment.detail.async.DeleteMomentTask;
import app.moment.detail.async.ReportMomentTask;
import app.moment.detail.async.CommentMomentTask;

public class MomentDetailActivityPresenter extends FontWriterPresenter<MomentDetailActivity> {

    /**
     * The comment, delete and report paths create this client lazily and then reuse it, while the
     * favour path builds its own local client.
     */
    public MomentHttp http;

    public void commentMoment_QsThread_3(String momentId, String commentContent, String toUserId) {
        if (http == null) {
            http = createHttpRequest(MomentHttp.class);
        }
        getView().loading();
        ModelMomentCommentReq req = new ModelMomentCommentReq();
        req.dynamic_id = momentId;
        req.text = commentContent;
        // request signature built from the request fields
        req.token = UrlHasher.hash(UrlHasher.hash(req.user_id + req.dynamic_id + req.t) + req.sys + req.clientSW);
        if (!TextUtils.isEmpty(toUserId)) {
            req.to_user_id = toUserId;
        }
        BaseModel model = http.commentMoment(req);
        getView().loadingClose();
        // The second argument is true when no reply target was given, so the view can tell a
        // top-level comment from a reply.
        getView().onMomentCommented(model, TextUtils.isEmpty(toUserId));
    }

    public void deleteMoment_QsThread_1(String momentId) {
        if (http == null) {
            http = createHttpRequest(MomentHttp.class);
        }
        getView().loading();
        BaseModel model = http.deleteMoment(momentId);
        getView().loadingClose();
        // Only a result of "200" counts as a deletion; a null model or any other code falls
        // through to the failure toast.
        if (model != null && "200".equals(model.getResult())) {
            getView().onMomentDeletedByhand();
        } else {
            QsToast.show("\u5220\u9664\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
        }
    }

    public void doFavourMoment_QsThread_0(String momentId, boolean isFavour) {
        // Unlike the other workers, this one catches failures and reports them to the view as a
        // null model, so afterDoFavour runs on every path.
        try {
            MomentHttp http = createHttpRequest(MomentHttp.class);
            ModelMomentUploadReq req = new ModelMomentUploadReq();
            req.dynamic_id = momentId;
            // The token nests dynamic_id, a hash of user_id and t, then clientSW and sys; changing
            // the order changes the token.
            req.token = UrlHasher.hash(req.dynamic_id + UrlHasher.hash(req.user_id + req.t) + req.clientSW + req.sys);
            BaseModel model = http.favourMoment(req);
            getView().afterDoFavour(model, isFavour);
        } catch (Exception e) {
            e.printStackTrace();
            getView().afterDoFavour(null, isFavour);
        }
    }

    public void reportMoment_QsThread_2(String momentId) {
        if (http == null) {
            http = createHttpRequest(MomentHttp.class);
        }
        getView().loading();
        ModelMomentUploadReq req = new ModelMomentUploadReq();
        req.dynamic_id = momentId;
        req.token = UrlHasher.hash(req.clientSW + UrlHasher.hash(req.sys + req.dynamic_id) + req.t);
        BaseModel model = http.reportMoment(req);
        getView().loadingClose();
        // Results "0" and "4" each show their own informational toast, while a null model or any
        // other code shows the failure toast.
        if (model != null && ("0".equals(model.getResult()) || "4".equals(model.getResult()))) {
            QsToast.show("0".equals(model.getResult())
                    ? "\u4e3e\u62a5\u6210\u529f\uff0c\u7ba1\u7406\u5458\u5c06\u572824\u5c0f\u65f6\u5185\u9a8c\u8bc1\u5904\u7406"
                    : "\u4e3e\u62a5\u4fe1\u606f\u5df2\u53d7\u7406\uff0c\u6b63\u5728\u5904\u7406\u4e2d");
        } else {
            QsToast.show("\u6682\u65f6\u65e0\u6cd5\u4e3e\u62a5\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void doFavourMoment(final String momentId, final boolean isFavour) {
        // The caller's thread only builds and queues the task; the request happens when the HTTP
        // pool runs it.
        QsThreadPollHelper.runOnHttpThread(new FavourMomentTask(this, momentId, isFavour));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void commentMoment(final String momentId, String commentContent, String commentId) {
        QsThreadPollHelper.runOnHttpThread(new CommentMomentTask(this, momentId, commentContent, commentId));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void deleteMoment(final String momentId) {
        QsThreadPollHelper.runOnHttpThread(new DeleteMomentTask(this, momentId));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void reportMoment(final String momentId) {
        QsThreadPollHelper.runOnHttpThread(new ReportMomentTask(this, momentId));
    }
}
