package com.prinerex.function.copybook;

import com.prinerex.bean.BookCollectors;
import com.prinerex.bean.BookDetails;
import com.prinerex.bean.CollectFontResult;
import com.prinerex.bean.CommentItemList;
import com.prinerex.bean.CopyDetails;

/**
 * Answers of CopyDetailsLogic, told on the work thread that ran the request. success is false
 * when the connection failed; the parsed answer is null when the body was empty or unreadable.
 * The flags a request was given come back as they were.
 */
public class CopybookListener {
    /** A book's detail (loadDetails). */
    public void onDetailsLoaded(boolean success, BookDetails details, boolean reqComments, boolean showInfoDialog, boolean deleteOpera) {
    }

    /** A book's detail (requestBookDetails). */
    public void onBookDetailsLoaded(boolean success, BookDetails details, boolean beRefresh, boolean loadMore, boolean saveNet) {
    }

    /** A copy's detail (requestCopyDetails). */
    public void onCopyDetailsLoaded(boolean success, CopyDetails details, boolean beRefresh, boolean loadMore, boolean saveNet) {
    }

    /** A page of a book's comments (loadCopybookComments). */
    public void onCopybookCommentsLoaded(boolean success, CommentItemList comments, boolean isLoadMore, boolean isRefresh) {
    }

    /** A page of a book's favours (getBookCollectors). */
    public void onGetCollectorsFinished(boolean success, BookCollectors collectors, boolean isLoginCheck, boolean isRefresh) {
    }

    /** A page of a copy's favours (getCollectors). */
    public void onCollectorsLoaded(boolean success, BookCollectors collectors, boolean isFavour, boolean isRefresh) {
    }

    /** A book favoured or not (collectBook); isCancel is the wish that was sent, to undo on failure. */
    public void onCollectFinished(boolean success, boolean isCancel, CollectFontResult result, int position) {
    }

    /** A copy favoured or not (collectCopy); shouldSucess is the wish that was sent. */
    public void onCollectResult(boolean success, boolean shouldSucess, CollectFontResult result, String copyId) {
    }
}
