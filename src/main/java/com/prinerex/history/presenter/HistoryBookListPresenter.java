/*
 * Loads and deletes the user's recent book-practice history over HTTP for the history list
 * fragment. The two annotated entry methods pass a task, built from this presenter and their
 * arguments, to the HTTP thread pool. The numbered _QsThread_ methods hold the request bodies:
 * each builds a signed request, calls BookHttp and, on success, writes the result into the
 * fragment's list. Both bodies share the lazily created mHttpBook, and a successful delete also
 * posts HistoryClearEvent.
 */
package com.prinerex.history.presenter;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelBookListReq;
import com.prinerex.common.http.model.req.ModelBookPracticeHistoryReq;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelBookListHistory;
import com.prinerex.history.fragment.HistoryBookListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.HistoryClearEvent;
import app.util2.UrlHasher;
import app.core.history.task.HistoryBookDeleteTask;
import app.core.history.task.HistoryBookListTask;

import java.util.List;

public class HistoryBookListPresenter extends FontWriterPresenter<HistoryBookListFragment> {
    /**
     * Created by whichever request body runs first and reused after that; both bodies check for
     * null before use.
     */
    public BookHttp mHttpBook;

    /**
     * A position of zero or more removes that single row; a negative position means the whole
     * history was cleared. For example, position 2 drops the third row, while -1 sets the list to
     * null.
     */
    public void deleteBookHistory_QsThread_1(int position, String book_id) {
        if (mHttpBook == null) {
            mHttpBook = createHttpRequest(BookHttp.class);
        }
        ModelBookPracticeHistoryReq req = new ModelBookPracticeHistoryReq();
        req.book_id = book_id;
        // book_id must be set before this line because it goes into the inner hash together with
        // user_id.
        req.token = UrlHasher.hash(req.sys + UrlHasher.hash(req.book_id + req.user_id) + req.clientSW + req.t);
        BaseModel model = mHttpBook.deleteRecentBookHistory(req);
        // Both checks are needed: isSuccess with false, and a result code of "0". Any other
        // outcome shows the failure toast.
        if (isSuccess(model, false) && "0".equals(model.getResult())) {
            QsHelper.eventPost(new HistoryClearEvent());
            getView().loadingClose();
            if (position >= 0) {
                // a single record was removed
                List<ModelBookInfo> data = getView().getData();
                // The position must still fall inside the fragment's current list, or remove
                // throws IndexOutOfBoundsException.
                data.remove(position);
                getView().setData(data);
                QsToast.show("练习记录清除成功");
            } else {
                // all records were removed
                getView().setData(null);
                QsToast.show("练习记录已清空");
            }
        } else {
            getView().loadingClose();
            QsToast.show("暂时无法清除");
        }
    }

    /**
     * A refresh replaces the list. Loading more sends the book_id of the last row as last_id; for
     * example, a list ending in book "B9" asks for items after "B9".
     */
    public void requestHistoryBookList_QsThread_0(boolean isLoadingMore) {
        if (mHttpBook == null) {
            mHttpBook = createHttpRequest(BookHttp.class);
        }
        ModelBookListReq req = new ModelBookListReq();
        // The token uses a different field order from the delete request: clientSW, then a hash of
        // user_id plus sys, then t.
        req.token = UrlHasher.hash(req.clientSW + UrlHasher.hash(req.user_id + req.sys) + req.t);
        if (isLoadingMore) {
            // Loading more needs an existing last row, so with no data it only shows a toast and
            // sends no request.
            if (getView().getData() == null || getView().getData().size() <= 0) {
                QsToast.show(R.string.data_error_please_pull_to_refresh);
                return;
            }
            req.last_id = getView().getData().get(getView().getData().size() - 1).book_id;
        }
        ModelBookListHistory history = mHttpBook.requestRecentBookListHistory(req);
        if (isSuccess(history, false) && "0".equals(history.getResult())) {
            // paging receives every successful page, in both modes, before the list is changed.
            paging(history.info.fontlist);
            if (isLoadingMore) {
                List<ModelBookInfo> fontlist = history.info.fontlist;
                // An empty or null page leaves the loaded list as it is. A refresh, by contrast,
                // sets whatever came back, even null.
                if (fontlist != null && fontlist.size() > 0) {
                    getView().addData(history.info.fontlist);
                }
            } else {
                getView().setData(history.info.fontlist);
            }
        }
    }

    @ThreadPoint(ThreadType.HTTP)
    public void requestHistoryBookList(boolean isRefresh) {
        QsThreadPollHelper.runOnHttpThread(new HistoryBookListTask(this, isRefresh));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void deleteBookHistory(int position, String book_id) {
        QsThreadPollHelper.runOnHttpThread(new HistoryBookDeleteTask(this, position, book_id));
    }
}
