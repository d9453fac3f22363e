/*
 * Fetches pages of a book's favour entries for BookDetailFavourListFragment, keeping the last
 * collect_id as a cursor in lastId. getFavourList queues a FavourListTask on the HTTP thread, and
 * getFavourList_QsThread_0 does the request. A refresh replaces the view's data and sets footer
 * visibility through FavourListStateTask, while a load-more appends the page. Both then advance
 * the cursor and call paging.
 */
package com.prinerex.bookdetail.presenter;

import android.view.View;

import com.prinerex.bookdetail.fragment.BookDetailFavourListFragment;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookDetailHttp;
import com.prinerex.common.http.model.resp.ModelDetailFavours;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bookdetail.presenter.task.FavourListTask;
import app.bookdetail.presenter.task.FavourListStateTask;

import java.util.List;

public class BookDetailFavourListFragmentPresenter extends FontWriterPresenter<BookDetailFavourListFragment> {
    /**
     * Holds the collect_id of the last favour received. A refresh resets it to "0", and it stays
     * null until the first refresh.
     */
    private String lastId;

    public void getFavourList_QsThread_0(boolean isRefresh, String bookId) {
        if (isRefresh) {
            lastId = "0";
        }
        BookDetailHttp http = createHttpRequest(BookDetailHttp.class);
        // The arguments are the book id, the current cursor and a fixed "0".
        ModelDetailFavours favours = http.requestBookFavoursListData(bookId, lastId, "0");
        if (isSuccess(favours)) {
            if (isRefresh) {
                getView().setData(favours.collect);
                List<ModelDetailFavours.FavourModel> collect = favours.collect;
                // The footer is visible only when the refreshed page holds at least one entry.
                updateListState(collect != null && collect.size() > 0);
            } else {
                getView().addData(favours.collect);
            }
            List<ModelDetailFavours.FavourModel> collect = favours.collect;
            if (collect != null && !collect.isEmpty()) {
                // Advances only on a non-empty page, so an empty load-more keeps requesting from
                // the same collect_id.
                lastId = collect.get(collect.size() - 1).collect_id;
            }
            paging(favours.collect);
        }
    }

    public void updateListState_QsThread_1(boolean state) {
        View footerView = getView().getFooterView();
        // A missing footer view makes the state change a no-op.
        if (footerView != null) {
            footerView.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void updateListState(boolean state) {
        QsThreadPollHelper.post(new FavourListStateTask(this, state));
    }

    @ThreadPoint(ThreadType.HTTP)
    public void getFavourList(boolean isRefresh, String bookId) {
        QsThreadPollHelper.runOnHttpThread(new FavourListTask(this, isRefresh, bookId));
    }
}
