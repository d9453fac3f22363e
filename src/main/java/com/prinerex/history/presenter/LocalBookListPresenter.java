/*
 * Loads the locally downloaded books from LocalBookUtil on a work thread, sorts them by newest
 * download first, and passes the sorted list to the fragment's updateView.
 */
package com.prinerex.history.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.history.fragment.LocalBookListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.LocalBookUtil;
import app.core.history.task.LocalBookListTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LocalBookListPresenter extends FontWriterPresenter<LocalBookListFragment> {

    /**
     * Descending order on download_time. Every book needs a non-null download_time, or compareTo
     * throws.
     */
    private Comparator<ModelBookInfo> timeComparator = new Comparator<ModelBookInfo>() {
        @Override
        public int compare(ModelBookInfo history, ModelBookInfo history2) {
            return history2.download_time.compareTo(history.download_time);
        }
    };

    /**
     * Sorts in place and returns the same list. Unlike the drafts presenter it has no null or
     * empty guard, so the list must not be null.
     */
    private ArrayList<ModelBookInfo> sortByTime(ArrayList<ModelBookInfo> books) {
        Collections.sort(books, timeComparator);
        L.i(initTag(), "按时间排序:" + books.toString());
        return books;
    }

    public void requestLocalBookList_QsThread_0() {
        // A raw ArrayList, so the type is not checked when it reaches sortByTime.
        ArrayList list = LocalBookUtil.getLocalBooks();
        new ArrayList<>().addAll(list);
        L.i(initTag(), "原列表:" + list.toString());
        getView().updateView(sortByTime(list));
    }

    @ThreadPoint(ThreadType.WORK)
    public void requestLocalBookList() {
        QsThreadPollHelper.runOnWorkThread(new LocalBookListTask(this));
    }
}
