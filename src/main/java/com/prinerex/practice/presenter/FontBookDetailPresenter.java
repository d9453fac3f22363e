/*
 * Fetches one font book's details for the header, then rewrites the model's share link and PDF
 * link in place so that each carries the signed request parameters. It fills book_id and type on
 * the request, signs it, calls the service, and hands the model to the view before the links are
 * extended. Both links get the same trailing fields (sys, user_id, book_id, t, token, type), so
 * each link repeats the request exactly as it was signed.
 */
package com.prinerex.practice.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.req.ModelFontBookInfoReq;
import com.prinerex.common.http.model.resp.ModelFontBookInfo;
import com.prinerex.practice.fragment.FontBookDetailFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.practice.task.FontBookDetailTask;
import app.util2.UrlHasher;

import java.util.Set;

public class FontBookDetailPresenter extends FontWriterPresenter<FontBookDetailFragment> {
    private FontBookHttp http;

    @ThreadPoint(ThreadType.HTTP)
    public void requestHeaderData(String bookId, String type) {
        QsThreadPollHelper.runOnHttpThread(new FontBookDetailTask(this, bookId, type));
    }

    private void setReqData(ModelFontBookInfoReq model) {
        if (model != null) {
            // The token is the hash of book_id, then hash(sys + user_id), then t, joined in that
            // order. Changing the order or the fields changes every token.
            model.token = UrlHasher.hash(model.book_id + UrlHasher.hash(model.sys + model.user_id) + model.t);
        }
    }

    public void requestHeaderData_QsThread_0(String bookId, String type) {
        if (http == null) http = createHttpRequest(FontBookHttp.class);
        ModelFontBookInfoReq req = new ModelFontBookInfoReq();
        req.book_id = bookId;
        req.type = type;
        setReqData(req);
        ModelFontBookInfo model = http.requestFontBookDetailData(req);
        getView().updateHeader(model);

        setShareUrl(model, req);
    }

    private void setShareUrl(ModelFontBookInfo model, ModelFontBookInfoReq req) {
        // The first separator comes from the parsed query. With no parameters and a trailing "?",
        // isworkdetail=1 is appended directly. With no parameters and no trailing "?", a "?" is
        // added first. With an existing query, "&" is added. For example, a link ending "page?a=1"
        // becomes "page?a=1&isworkdetail=1" and then gets "&sys=..." and the remaining fields.
        if (!TextUtils.isEmpty(model.shareInfo)) {
            L.i(initTag(), "setShareUrl before:" + model.shareInfo);
            Uri uri = Uri.parse(model.shareInfo);

            Set<String> names = uri.getQueryParameterNames();
            if (names.isEmpty()) {
                if (model.shareInfo.endsWith("?")) {
                    model.shareInfo += "isworkdetail=1";
                } else {
                    model.shareInfo += "?isworkdetail=1";
                }
            } else {
                model.shareInfo += "&isworkdetail=1";
            }
            model.shareInfo += "&sys=" + req.sys + "&user_id=" + req.user_id + "&book_id=" + req.book_id + "&t=" +
                    req.t + "&token=" + req.token + "&type=" + req.type;
            L.i(initTag(), "setShareUrl after:" + model.shareInfo);

        }

        // Uses the same separator logic as the share link, except that sys is the first field
        // added and no isworkdetail flag is set.
        if (!TextUtils.isEmpty(model.h5_pdfpath)) {
            L.i(initTag(), "setPDFShareUrl before:" + model.h5_pdfpath);
            Uri uri = Uri.parse(model.h5_pdfpath);
            Set<String> names = uri.getQueryParameterNames();
            if (names.isEmpty()) {
                if (model.h5_pdfpath.endsWith("?")) {
                    model.h5_pdfpath += "sys=" + req.sys;
                } else {
                    model.h5_pdfpath += "?sys=" + req.sys;
                }
            } else {
                model.h5_pdfpath += "&sys=" + req.sys;
            }
            model.h5_pdfpath += "&user_id=" + req.user_id + "&book_id=" + req.book_id + "&t=" + req.t + "&token=" +
                    req.token + "&type=" + req.type;
            L.i(initTag(), "setPDFShareUrl after:" + model.h5_pdfpath);
        }
    }
}
