/*
 * Runs a book-set search for SearchBookSetFragment on an HTTP worker thread and turns each
 * returned book set into one ResultHolder row. A first search resets the page to 1 and replaces
 * the view's data; a load-more fetches the stored page and appends to it. Both requests pass 1 as
 * the third argument. The page counter moves forward only after a response passes isSuccess.
 */
package com.prinerex.searcher.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.SearcherHttp;
import com.prinerex.common.http.model.req.ModelSearchUserReq;
import com.prinerex.common.http.model.resp.ModelSearchBookList;
import com.prinerex.searcher.fragment.SearchBookSetFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bootstrap.ResultHolder;
import app.search.presenter.SearchBookSetRequestRunnable;

import java.util.ArrayList;
import java.util.List;

public class SearchBookSetPresenter extends FontWriterPresenter<SearchBookSetFragment> {
    private SearcherHttp http;
    /**
     * Stays 0 until the first search sets it, so an early load-more requests page 0.
     */
    private int page;

    @ThreadPoint(ThreadType.HTTP)
    public void requestSearchData(final String search, final boolean loadMore) {
        QsThreadPollHelper.runOnHttpThread(new SearchBookSetRequestRunnable(this, search, loadMore));
    }

    public void requestSearchData_QsThread_0(final String search, final boolean loadMore) {
        if (http == null) http = createHttpRequest(SearcherHttp.class);
        ModelSearchUserReq req = new ModelSearchUserReq();
        req.search = search;

        if (loadMore) {
            req.pageIndex = page;
            // A failed response leaves page untouched, so the same page is requested again.
            ModelSearchBookList resp = http.requestSearchBookOrBookSet(search, page, 1);
            if (isSuccess(resp)) {
                page++;
                ArrayList<ResultHolder> list = new ArrayList<>();
                // A null fontset appends an empty list instead of failing.
                if (resp.data.fontset != null) {
                    for (ModelSearchBookList.FontSetModel model : resp.data.fontset) {
                        list.add(new ResultHolder(model));
                    }
                }
                getView().addData(list);
                paging(list);
            }
        } else {
            page = 1;
            req.pageIndex = page;
            ModelSearchBookList resp = http.requestSearchBookOrBookSet(search, page, 1);
            if (isSuccess(resp)) {
                // Set straight to 2, since page was reset to 1 for this request.
                page = 2;
                ArrayList<ResultHolder> list = new ArrayList<>();
                //添加搜索到的书单组
                List<ModelSearchBookList.FontSetModel> fontSetlist = resp.data.fontset;
                // No placeholder rows are added when nothing matches, so the view receives an
                // empty list.
                if (fontSetlist != null && !fontSetlist.isEmpty()) {
                    for (ModelSearchBookList.FontSetModel setModel : fontSetlist) {
                        list.add(new ResultHolder(setModel));
                    }
                }
                getView().setData(list);
                paging(list);
            }
        }
    }
}
