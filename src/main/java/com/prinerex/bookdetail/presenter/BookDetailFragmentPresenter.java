/*
 * Loads a book's details for BookDetailFragment. getBookDetail queues a BookDetailTask on the HTTP
 * thread, and getBookDetail_QsThread_0 performs the signed request and then hands the result to
 * the view.
 */
package com.prinerex.bookdetail.presenter;

import com.prinerex.bookdetail.fragment.BookDetailFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookDetailHttp;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.bookdetail.task.BookDetailTask;
import app.util2.UrlHasher;
import app.util2.DeviceInfo;

public class BookDetailFragmentPresenter extends FontWriterPresenter<BookDetailFragment> {

    public void getBookDetail_QsThread_0(String bookId, String showId) {
        BookDetailHttp http = createHttpRequest(BookDetailHttp.class);
        // This timestamp is both the request's last argument and part of the signature, so one
        // value must serve both.
        String time = "" + System.currentTimeMillis();
        // request signature built from both ids, the timestamp and the sign key
        ModelBookInfo info = http.requestBookDetail(bookId, showId, UrlHasher.hash(bookId + UrlHasher.hash(showId + time) + DeviceInfo.getSignKey()), time);
        // No success check is made: the view always stops refreshing and receives info, whatever
        // the request returned.
        getView().stopRefreshing();
        getView().refreshInfoShow(info);
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getBookDetail(String bookId, String showId) {
        QsThreadPollHelper.runOnHttpThread(new BookDetailTask(this, bookId, showId));
    }

}
