/*
 * Wraps the copybook, practice, comment and favour requests. Each method names a module and an
 * action for CommentManager.post and lists its fields as key and value pairs. In the answer it
 * parses the body into one bean with CommentManager.parse and calls one CopybookListener method,
 * passing the caller's flags through unchanged. With a null listener the request is still sent,
 * but the answer is dropped.
 */
package com.prinerex.function.copybook;

import com.prinerex.bean.BookCollectors;
import com.prinerex.bean.BookDetails;
import com.prinerex.bean.CollectFontResult;
import com.prinerex.bean.CommentItemList;
import com.prinerex.bean.CopyDetails;
import com.prinerex.commonlogic.CommentManager;

/**
 * 字帖与临摹详情接口: the detail of a book or of a copy, their comments and favours, and
 * favouring them. Requests go out on a work thread (CommentManager.post) and answer through one
 * CopybookListener method.
 */
public class CopyDetailsLogic {
    public static CopyDetailsLogic instance;

    public static CopyDetailsLogic getInstance() {
        if (instance == null) {
            instance = new CopyDetailsLogic();
        }
        return instance;
    }

    public void loadDetails(String bookId, int userId, final boolean reqComments, final boolean showInfoDialog, final boolean deleteOpera, final CopybookListener listener) {
        // Sends the same request as requestBookDetails; the two differ only in the listener method
        // that is called and the flags handed back.
        CommentManager.post("Copybook", "g_copybook_detail", new CommentManager.Answer() {
            @Override
            public void done(boolean ok, String body) {
                if (listener != null) listener.onDetailsLoaded(ok, CommentManager.parse(body, BookDetails.class), reqComments, showInfoDialog, deleteOpera);
            }
        }, "book_id", bookId, "user_id", "" + userId);
    }

    public void requestBookDetails(String bookId, int userId, final boolean beRefresh, final boolean loadMore, final boolean saveNet, final CopybookListener listener) {
        CommentManager.post("Copybook", "g_copybook_detail", new CommentManager.Answer() {
            @Override
            public void done(boolean ok, String body) {
                if (listener != null) listener.onBookDetailsLoaded(ok, CommentManager.parse(body, BookDetails.class), beRefresh, loadMore, saveNet);
            }
        }, "book_id", bookId, "user_id", "" + userId);
    }

    public void requestCopyDetails(String copyId, String bookId, int userId, final boolean beRefresh, final boolean loadMore, final boolean saveNet, final CopybookListener listener) {
        // Sends both the copy id and its book id, and the answer is parsed as CopyDetails rather
        // than BookDetails.
        CommentManager.post("Practices", "g_prac_details", new CommentManager.Answer() {
            @Override
            public void done(boolean ok, String body) {
                if (listener != null) listener.onCopyDetailsLoaded(ok, CommentManager.parse(body, CopyDetails.class), beRefresh, loadMore, saveNet);
            }
        }, "copy_id", copyId, "book_id", bookId, "user_id", "" + userId);
    }

    public void loadCopybookComments(String bookId, String userId, String minId, final boolean isLoadMore, final boolean isRefresh, final CopybookListener listener) {
        // Comments are asked from minId with max_id always "0"; both flags come back in
        // onCopybookCommentsLoaded.
        CommentManager.post("Comments", "g_fontcomment", new CommentManager.Answer() {
            @Override
            public void done(boolean ok, String body) {
                if (listener != null) listener.onCopybookCommentsLoaded(ok, CommentManager.parse(body, CommentItemList.class), isLoadMore, isRefresh);
            }
        }, "book_id", bookId, "user_id", userId, "min_id", minId, "max_id", "0");
    }

    /**
     * lastId is the collect_id of the last favour shown, "0" for the first page.
     */
    public void getBookCollectors(String bookId, String token, String lastId, final boolean isLoginCheck, final boolean isRefresh, final CopybookListener listener) {
        // Example: the first page for a book asks with lastId "0", so collect_id_min and
        // collect_id_max are both "0".
        CommentManager.post("Collectes", "g_book_collected", new CommentManager.Answer() {
            @Override
            public void done(boolean ok, String body) {
                if (listener != null) listener.onGetCollectorsFinished(ok, CommentManager.parse(body, BookCollectors.class), isLoginCheck, isRefresh);
            }
        }, "book_id", bookId, "token", token, "collect_id_min", lastId, "collect_id_max", "0");
    }

    public void getCollectors(String copyId, String account, String lastId, final boolean isFavour, final boolean isRefresh, final CopybookListener listener) {
        // Same request shape as getBookCollectors but for a copy: it is sent as g_copycollect with
        // account in place of token, and isFavour comes back unchanged.
        CommentManager.post("Collectes", "g_copycollect", new CommentManager.Answer() {
            @Override
            public void done(boolean ok, String body) {
                if (listener != null) listener.onCollectorsLoaded(ok, CommentManager.parse(body, BookCollectors.class), isFavour, isRefresh);
            }
        }, "copy_id", copyId, "account", account, "collect_id_min", lastId, "collect_id_max", "0");
    }

    /**
     * collect true favours the book, false takes the favour back (delete_tag "1").
     */
    public void collectBook(int userId, String bookId, final boolean collect, final CopybookListener listener) {
        CommentManager.post("Collectes", "collet", new CommentManager.Answer() {
            @Override
            public void done(boolean ok, String body) {
                // collect is handed back so the listener knows which way the favour went; the last
                // argument is always -1 from here.
                if (listener != null) listener.onCollectFinished(ok, collect, CommentManager.parse(body, CollectFontResult.class), -1);
            }
        }, "book_id", bookId, "user_id", "" + userId, "delete_tag", collect ? "0" : "1");
    }

    public void collectCopy(int userId, final String copyId, final boolean collect, final CopybookListener listener) {
        // Same delete_tag rule as collectBook: true sends "0" and false sends "1".
        CommentManager.post("Collectes", "copycollect", new CommentManager.Answer() {
            @Override
            public void done(boolean ok, String body) {
                // copyId is handed back with the answer, unlike collectBook, which returns no id.
                if (listener != null) listener.onCollectResult(ok, collect, CommentManager.parse(body, CollectFontResult.class), copyId);
            }
        }, "copy_id", copyId, "user_id", "" + userId, "delete_tag", collect ? "0" : "1");
    }
}
