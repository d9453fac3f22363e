/*
 * Requests a copybook's review info, extends its share link with the request's signed parameters,
 * and refreshes the fragment with a success flag. requestReviewInifo only queues a
 * RequestReviewInfoTask on the HTTP thread. The request and the response handling are in
 * requestReviewInifo_QsThread_0.
 */
package com.prinerex.practice.write.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.req.ModelFontBookInfoReq;
import com.prinerex.common.http.model.resp.ModelFontBookInfo;
import com.prinerex.common.http.model.resp.ModelFontBookReviewInfo;
import com.prinerex.practice.write.fragment.FontBookWritePracticeReviewFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import practice.task.RequestReviewInfoTask;
import app.util2.UrlHasher;

public class FontBookWritePracticeReviewFragmentPresenter extends FontWriterPresenter<FontBookWritePracticeReviewFragment> {
    private FontBookHttp fontBookHttp;

    // 在HTTP线程中执行的实际逻辑
    public void requestReviewInifo_QsThread_0(String bookId, String type) {
        if (fontBookHttp == null) {
            fontBookHttp = createHttpRequest(FontBookHttp.class);
        }
        ModelFontBookInfoReq req = new ModelFontBookInfoReq();
        req.book_id = bookId;
        // This token hashes sys, then a hash of t plus book_id, then user_id. The type is not part
        // of it.
        req.type = type;
        // 请求签名
        req.token = UrlHasher.hash(req.sys + UrlHasher.hash(req.t + req.book_id) + req.user_id);
        ModelFontBookReviewInfo info = fontBookHttp.requestFontBookReviewInfo(req);
        // Success needs isSuccess(info) and a non-null data. Any other outcome sends false with
        // the raw response.
        if (isSuccess(info)) {
            ModelFontBookInfo data = info.data;
            // The link is extended after signing so that it carries the same token. For example,
            // "u?x=1" becomes "u?x=1&isworkdetail=0&user_id=…&book_id=…&sys=…&t=…&token=…&type=…".
            if (data != null) {
                // 分享链接附带请求参数
                data.shareInfo = info.data.shareInfo + "&isworkdetail=0&user_id=" + req.user_id + "&book_id="
                        + req.book_id + "&sys=" + req.sys + "&t=" + req.t + "&token=" + req.token + "&type=" + req.type;
                getView().refreshReviewInfo(true, info);
                // Returning here keeps the failure refresh below from also running.
                return;
            }
        }
        getView().refreshReviewInfo(false, info);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestReviewInifo(String bookId,String type) {
        QsThreadPollHelper.runOnHttpThread(new RequestReviewInfoTask(this,bookId,type));

    }
}
