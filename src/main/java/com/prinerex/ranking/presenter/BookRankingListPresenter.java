/*
 * Fetches pages of one ranking and pushes them to BookRankingListFragment as rows of one or two
 * books. The public requestRankingList only hands the work to an HTTP-thread runnable, and
 * requestRankingList_QsThread_0 performs the request. The page field is shared by both branches. A
 * refresh resets it to 1 and sets it to 2 once the first page succeeds. A load-more requests the
 * current page and advances it only on success. A refresh replaces the list and a load-more
 * appends to it.
 */
package com.prinerex.ranking.presenter;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.BookGroupHttp;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelMainHotData;
import com.prinerex.ranking.fragment.BookRankingListFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.ranking.task.RankingListRunnable;

import java.util.ArrayList;
import java.util.List;

public class BookRankingListPresenter extends FontWriterPresenter<BookRankingListFragment> {
    /**
     * Page number the next load-more will request. It stays 0 until the first refresh runs, and it
     * is 1 after a failed refresh.
     */
    private int page;

    @ThreadPoint(ThreadType.HTTP)
    public void requestRankingList(final String rankType, boolean loadMore) {
        QsThreadPollHelper.runOnHttpThread(new RankingListRunnable(this, rankType, loadMore));
    }

    public void requestRankingList_QsThread_0(String rankType, boolean loadMore) {
        BookGroupHttp http = createHttpRequest(BookGroupHttp.class);
        if (loadMore) {
            // Blocks load-more until a refresh has succeeded (page 0 or 1) and shows a toast
            // telling the user to pull to refresh instead.
            if (page < 2) {
                QsToast.show(R.string.data_error_please_pull_to_refresh);
                return;
            }
            ModelMainHotData modelPostList = http.requestBookRankingList(rankType, page);
            if (isSuccess(modelPostList, true)) {
                // The page advances only after a successful response, so a failed load-more
                // retries the same page next time.
                page++;
                getView().addData(createBeautyData(modelPostList.books));
                paging(modelPostList.books);
            }
        } else {
            // Resetting to 1 before the request means a failed refresh also blocks later load-more
            // calls through the page < 2 check.
            page = 1;
            ModelMainHotData modelPostList = http.requestBookRankingList(rankType, 1);
            if (isSuccess(modelPostList, true)) {
                page = 2;
                getView().setData(createBeautyData(modelPostList.books));
                paging(modelPostList.books);
            }
        }
    }

    /**
     * Groups the flat list into rows of two, and a null list gives an empty result. For example, 5
     * books become [b0,b1], [b2,b3], [b4], so only the last row can have length 1.
     */
    private ArrayList<ModelBookInfo[]> createBeautyData(List<ModelBookInfo> list) {
        ArrayList<ModelBookInfo[]> tempList = new ArrayList<>();
        if (list != null) {
            int size = list.size();
            // This array is replaced at index 0 before it is ever used.
            ModelBookInfo[] infoArray = new ModelBookInfo[2];
            for (int i = 0; i < size; i++) {
                ModelBookInfo info = list.get(i);
                if (i % 2 == 0) {
                    // An even index that is also the last element has no partner, so it gets a
                    // one-slot array and its row is added right away.
                    infoArray = new ModelBookInfo[i == size - 1 ? 1 : 2];
                    infoArray[0] = info;
                    if (i == size - 1) tempList.add(infoArray);
                } else {
                    infoArray[1] = info;
                    tempList.add(infoArray);
                }
            }
        }
        return tempList;
    }
}
