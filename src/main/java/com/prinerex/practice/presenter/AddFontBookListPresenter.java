/*
 * Loads a paged list of font books that can be added to practice, and gives it to the view in one
 * of two ways: it replaces the list starting from page 1, or it appends the next page. The public
 * request method only queues a task on the HTTP thread pool. The _QsThread_0 method makes the
 * signed blocking call and moves the page counter.
 */
package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelFontBookList;
import com.prinerex.practice.fragment.AddFontBookListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.font.practice.task.AddFontBookListTask;
import app.util2.UrlHasher;

public class AddFontBookListPresenter extends FontWriterPresenter<AddFontBookListFragment> {
    private FontBookHttp http;
    /**
     * Next page to fetch on an append. It stays 0 until a full load sets it to 2.
     */
    private int          page;

    @ThreadPoint(ThreadType.HTTP)
    public void requestData(boolean isRefresh) {
        QsThreadPollHelper.runOnHttpThread(new AddFontBookListTask(this, isRefresh));
    }

    private void setReqData(BaseModelReq req) {
        // The token is hash(user_id + hash(sys + t)), built from fields already held by the
        // request.
        req.token = UrlHasher.hash(req.user_id + UrlHasher.hash(req.sys + req.t));
    }

    public void requestData_QsThread_0(boolean isRefresh) {
        if (http == null) http = createHttpRequest(FontBookHttp.class);
        BaseModelReq req = new BaseModelReq();
        if (isRefresh) {
            req.page = page;
            setReqData(req);
            ModelFontBookList model = http.requestUnPracticeFontBookList(req);
            if (isSuccess(model)) {
                // Only a successful append moves the counter, so a failed append asks for the same
                // page again next time.
                page++;
                getView().addData(model.info);
                paging(model.info);
            }
        } else {
            page = 1;
            req.page = 1;
            setReqData(req);
            ModelFontBookList model = http.requestUnPracticeFontBookList(req);
            if (isSuccess(model)) {
                page = 2;
                getView().setData(model.info);
                paging(model.info);
            }
        }
    }
}
