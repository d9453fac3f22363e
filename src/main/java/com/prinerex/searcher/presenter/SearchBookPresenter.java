/*
 * Builds the book-search result list for SearchBookFragment from a network search that is handed
 * to an HTTP worker thread. A first search resets the page counter, asks for page 1 and replaces
 * the view's data with a sectioned list. That list has a header with the matching book sets or
 * placeholder rows, then a second header with books grouped two per row. A load-more request asks
 * for the stored page and appends only book rows. The page counter advances only when a response
 * passes isSuccess, so a failed page is requested again on the next call.
 */
package com.prinerex.searcher.presenter;

import com.prinerex.R;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.SearcherHttp;
import com.prinerex.common.http.model.req.ModelSearchUserReq;
import com.prinerex.common.http.model.resp.ModelBookInfoNew;
import com.prinerex.common.http.model.resp.ModelSearchBookList;
import com.prinerex.searcher.fragment.SearchBookFragment;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.bootstrap.ResultHolder;
import app.search.presenter.SearchBookRequestRunnable;

import java.util.ArrayList;
import java.util.List;

public class SearchBookPresenter extends FontWriterPresenter<SearchBookFragment> {
    /**
     * Created on the first request and reused by every later one.
     */
    private SearcherHttp http;
    /**
     * Next page to fetch; it stays 0 until a first search sets it to 1, so a load-more before any
     * first search asks for page 0.
     */
    private int page;

    /**
     * Groups books into rows of two in list order, with a one-element array for a trailing odd
     * book; a null list gives an empty result. Example: five books b0 to b4 yield [b0,b1],
     * [b2,b3], [b4].
     */
    private ArrayList<ModelBookInfoNew[]> createBeautyBookData(List<ModelBookInfoNew> bookList) {
        ArrayList<ModelBookInfoNew[]> bookNewList = new ArrayList<>();
        if (null != bookList) {
            ModelBookInfoNew[] item = new ModelBookInfoNew[2];
            int bookSize = bookList.size();
            for (int i = 0; i < bookSize; i++) {
                ModelBookInfoNew bookInfoNew = bookList.get(i);
                if (i % 2 == 0) {
                    // An even index starts a new row, sized 1 only when this is the last book, so
                    // no row carries an empty second slot.
                    item = new ModelBookInfoNew[(i != bookSize-1) ? 2 : 1];
                    item[0] = bookInfoNew;
                    // A lone last book has no partner to trigger the add in the odd branch, so its
                    // row is added here.
                    if (i == bookSize - 1) {
                        bookNewList.add(item);
                    }
                } else if (i % 2 == 1) {
                    // An odd index completes the row started at the previous even index.
                    item[1] = bookInfoNew;
                    bookNewList.add(item);
                }
            }
        }
        return bookNewList;
    }

    /**
     * Passes a SearchBookRequestRunnable carrying this presenter, the query and the load-more flag
     * to QsThreadPollHelper.runOnHttpThread.
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestSearchData(final String search, final boolean loadMore) {
        QsThreadPollHelper.runOnHttpThread(new SearchBookRequestRunnable(this, search, loadMore));
    }

    public void requestSearchData_QsThread_0(final String search, final boolean loadMore) {
        if (http == null) http = createHttpRequest(SearcherHttp.class);
        ModelSearchUserReq req = new ModelSearchUserReq();
        req.search = search;

        if (loadMore) {
            req.pageIndex = page;
            // Load-more asks for the stored page with 2 as the third argument, while the first
            // search passes 0.
            ModelSearchBookList resp = http.requestSearchBookOrBookSet(search, page, 2);
            if (isSuccess(resp)) {
                // Advances only on success, so a failed page is retried with the same index.
                page++;
                ArrayList<ResultHolder> list = new ArrayList<>();

                //创建[,]格式数据
                ArrayList<ModelBookInfoNew[]> resultList = createBeautyBookData(resp.data.fontlist);
                for (ModelBookInfoNew[] bookNew : resultList) {
                    ResultHolder holder = new ResultHolder(bookNew);
                    holder.code = 3;
                    list.add(holder);
                }

                getView().addData(list);
                // Here paging receives only the appended book rows.
                paging(list);
            }
        } else {
            // A new search restarts at page 1 whatever earlier load-more calls did.
            page = 1;
            req.pageIndex = page;
            ModelSearchBookList resp = http.requestSearchBookOrBookSet(search, page, 0);
            if (isSuccess(resp)) {
                // The next load-more continues from page 2.
                page = 2;
                ArrayList<ResultHolder> list = new ArrayList<>();
                // *****************************书单组格式数据*************************************
                ResultHolder header = new ResultHolder(getString(R.string.book_group));
                header.code = 0;
                list.add(header);

                //添加搜索到的书单组
                List<ModelSearchBookList.FontSetModel> fontSetlist = resp.data.fontset;
                if (fontSetlist != null && !fontSetlist.isEmpty()) {
                    for (ModelSearchBookList.FontSetModel setModel : fontSetlist) {
                        ResultHolder setItem = new ResultHolder(setModel);
                        setItem.code = 2;
                        list.add(setItem);
                    }
                    //更多
                    ResultHolder more = new ResultHolder(getString(R.string.search_bookgroup_more));
                    more.code = 1;
                    // The more row carries the query text in its message field.
                    more.message = search;
                    list.add(more);
                } else {
                    //无数据显示
                    ResultHolder nullItem = new ResultHolder(getString(R.string.search_bookgroup_null));
                    nullItem.code = 1;
                    list.add(nullItem);
                    //去创建
                    ResultHolder createItem = new ResultHolder(getString(R.string.bookgroup_create_title));
                    createItem.code = 4;
                    list.add(createItem);
                }
                // *****************************书籍格式数据*************************************
                ResultHolder header2 = new ResultHolder(getString(R.string.book));
                header2.code = 0;
                list.add(header2);

                //创建[,]格式数据
                ArrayList<ModelBookInfoNew[]> resultList = createBeautyBookData(resp.data.fontlist);
                // Example: one book set and three books give header, set row, more row, header,
                // [b0,b1], [b2], six rows in all.
                if (!resultList.isEmpty()) {
                    for (ModelBookInfoNew[] bookNew : resultList) {
                        ResultHolder holder = new ResultHolder(bookNew);
                        holder.code = 3;
                        list.add(holder);
                    }
                    // The footer is shown only when at least one book row exists.
                    getView().setFooterShowState(true);
                } else {
                    ResultHolder nullItem = new ResultHolder(getString(R.string.search_book_null));
                    nullItem.code = 1;
                    list.add(nullItem);
                    getView().setFooterShowState(false);
                }
                getView().setData(list);
                // Here paging is given the whole list, headers and placeholder rows included.
                paging(list);
            }
        }
    }
}
