/*
 * Loads the activity feed of one font book and either replaces the view's list or appends to it.
 * The type picks one of two endpoints and one of two token formulas. For an append, the request
 * carries the id and date of the last item already in the view, so paging is keyed by the view's
 * own data instead of a page number. After a successful response the view also gets the total
 * count.
 */
package com.prinerex.practice.presenter;

import android.text.TextUtils;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.req.ModelFontBookDynamicReq;
import com.prinerex.common.http.model.resp.ModelFontBookDynamicInfo;
import com.prinerex.common.http.model.resp.ModelFontBookDynamicList;
import com.prinerex.practice.fragment.FontBookDynamicFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.practice.task.FontBookDynamicTask;
import app.util2.UrlHasher;

import java.util.List;

public class FontBookDynamicPresenter extends FontWriterPresenter<FontBookDynamicFragment> {
    private FontBookHttp http;

    @ThreadPoint(ThreadType.HTTP)
    public void requestDynamicData(String bookId, String type, String getUserId, boolean isRefresh) {
        QsThreadPollHelper.runOnHttpThread(new FontBookDynamicTask(this, bookId, type, getUserId, isRefresh));
    }

    private void setReqData(ModelFontBookDynamicReq req, boolean isRefresh, String type) {
        if (req != null) {
            // t is set to the current time here, before hashing, so the token and the timestamp
            // that is sent always match.
            req.t = System.currentTimeMillis();
            // Type "0" hashes t with hash(sys + book_id). Any other type hashes book_id with
            // hash(t + sys). The same "0" check picks the endpoint below.
            if ("0".equals(type)) {
                req.token = UrlHasher.hash(req.t + UrlHasher.hash(req.sys + req.book_id));
            } else {
                req.token = UrlHasher.hash(req.book_id + UrlHasher.hash(req.t + req.sys));
            }
            if (isRefresh) {
                List<ModelFontBookDynamicInfo> data = getView().getData();
                // If the view's list is empty, last_id and last_date are left unset.
                if (!data.isEmpty()) {
                    ModelFontBookDynamicInfo footerItem = data.get(data.size() - 1);
                    req.last_id = footerItem.dynamic_id;
                    req.last_date = footerItem.date;
                }
            }
        }
    }

    public void requestDynamicData_QsThread_0(String bookId, String type, String getUserId, boolean isRefresh) {
        if (http == null) http = createHttpRequest(FontBookHttp.class);
        ModelFontBookDynamicReq req = new ModelFontBookDynamicReq();
        req.book_id = bookId;
        // A null or empty user id is sent as an empty string.
        req.get_user_id = TextUtils.isEmpty(getUserId) ? "" : getUserId;
        setReqData(req, isRefresh, type);
        ModelFontBookDynamicList model;
        if ("0".equals(type)) {
            model = http.requestFontBookDynamicList(req);
        } else {
            model = http.requestFontBookCameraDynamicList(req);
        }
        if (isSuccess(model)) {
            if (isRefresh) {
                getView().addData(model.data);
            } else {
                getView().setData(model.data);
            }
            paging(model.data);
            // The total count is refreshed only on success, after the list has been updated.
            getView().updateTotalCount(model.totalcount);
        }
    }
}
