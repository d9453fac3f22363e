package com.prinerex.function.index;

import com.prinerex.bean.BooksList;
import com.prinerex.bean.IndexList;

/**
 * Results of BooksRequester. Every method is empty: a screen overrides the results it asks for.
 * Calls come from the requester's worker thread.
 */
public class BookListCallback {

    /**
     * A page of works: the hot, new or subject lists.
     */
    public void onBooksLoaded(boolean success, BooksList books, boolean isRefresh) {
    }

    /**
     * A page of the followed users' feed.
     */
    public void onBooksLoaded(boolean success, IndexList indexList, boolean isRefresh) {
    }

    /**
     * The same page of the followed users' feed, for the screens that take it under this name.
     */
    public void onBooksResult(boolean success, IndexList indexList, boolean isRefresh) {
    }
}
