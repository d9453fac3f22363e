/*
 * Reports that a book has no replay data. notHasReplayData is marked for the HTTP thread and only
 * queues a NotHasReplayDataTask there. notHasReplayData_QsThread_0 builds and sends the signed
 * request synchronously on whichever thread calls it.
 */
package com.prinerex.bookdetail.presenter;

import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookDetailHttp;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bookdetail.presenter.task.NotHasReplayDataTask;
import app.util2.UrlHasher;
import app.util2.DeviceInfo;

public class BookDetailActivityPresenter extends FontWriterPresenter<BookDetailActivity> {

    public void notHasReplayData_QsThread_0(String bookId) {
        BookDetailHttp http = createHttpRequest(BookDetailHttp.class);
        // The same millisecond string is sent as a parameter and also mixed into the signature, so
        // both must come from this single value.
        String time = "" + System.currentTimeMillis();
        // request signature built from the sign key and a hash of book id and timestamp
        http.requestBookHasNoReplayData(bookId, time, UrlHasher.hash(DeviceInfo.getSignKey() + UrlHasher.hash(bookId + time)));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void notHasReplayData(String bookId) {
        QsThreadPollHelper.runOnHttpThread(new NotHasReplayDataTask(this, bookId));
    }

}
