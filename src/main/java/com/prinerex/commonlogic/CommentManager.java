/*
 * Each public method builds its fields as a flat key, value, key, value list and hands it to post
 * with an Answer. post runs the request on a work thread and passes the raw body on. Each Answer
 * turns the body into a bean with parse and calls its one CommentCallback method. List requests
 * work out isLastPage by comparing the page's size with PAGE_SIZE. The shared instance is made on
 * the first getInstance call.
 */
package com.prinerex.commonlogic;

import com.prinerex.FontApplication;
import com.prinerex.bean.CommentItemList;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.RequestResponse;
import com.google.gson.Gson;

import app.common.ApiConfig;
import app.common.AppLog;
import app.common.WorkThreadRunner;
import app.util2.CacheUtil;
import app.util2.DeviceInfo;
import app.util2.HttpClient;
import common.pair.NamedStringPair;
import common.pair.StringPair;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论接口: the comments of a book or of a copy, page by page after a comment id, and sending a
 * comment or a reply. Each method posts a form (module and action, its fields, then clientSW,
 * ptype and sys) from a work thread and answers through one CommentCallback method.
 */
public class CommentManager {
    /** The comments a page holds; a shorter page is the last. */
    public static final int PAGE_SIZE = 20;

    public static CommentManager instance;

    public static CommentManager getInstance() {
        if (instance == null) {
            instance = new CommentManager();
        }
        return instance;
    }

    /**
     * minId is the paging cursor. The book id is sent both as book_id and as show_id, and max_id
     * is always "0".
     */
    public void loadComments(String bookId, String minId, final boolean isFirstPage, final boolean isRefresh, final boolean reqLast, final CommentCallback callback) {
        post("Comments", "g_fontcomment", new Answer() {
            @Override
            public void done(boolean ok, String body) {
                CommentItemList list = parse(body, CommentItemList.class);
                // A failed connection or unreadable body gives a null list and a count of 0, which
                // counts as the last page. A full page of 20 is not the last; 7 comments is.
                int count = list == null || list.getList() == null ? 0 : list.getList().size();
                if (callback != null) callback.onLoadComments(ok, list, isFirstPage, isRefresh, reqLast, count < PAGE_SIZE, count);
            }
        }, "book_id", bookId, "show_id", bookId, "min_id", minId, "max_id", "0");
    }

    /**
     * The copy id is sent as text. hasNext and needRefresh are not sent; they only come back in
     * the callback.
     */
    public void requestComments(int copyId, String minId, final boolean hasNext, final boolean isRefresh, final boolean needRefresh, final CommentCallback callback) {
        post("Comments", "g_newcopycomment", new Answer() {
            @Override
            public void done(boolean ok, String body) {
                CommentItemList list = parse(body, CommentItemList.class);
                int count = list == null || list.getList() == null ? 0 : list.getList().size();
                if (callback != null) callback.onCommentsLoaded(ok, list, hasNext, isRefresh, needRefresh, count < PAGE_SIZE, count);
            }
        }, "copy_id", "" + copyId, "min_id", minId);
    }

    public void sendComment(String bookId, final String text, int userId, final CommentCallback callback) {
        post("Comments", "comment", new Answer() {
            @Override
            public void done(boolean ok, String body) {
                // The sent text is passed back so the caller can show it without keeping its own
                // copy.
                if (callback != null) callback.onSendComment(ok, parse(body, RequestResponse.class), text);
            }
        }, "book_id", bookId, "user_id", "" + userId, "text", text);
    }

    /**
     * Same request as sendComment plus to_user_id, told through onReplyComment instead.
     */
    public void replyComment(String bookId, final String text, int userId, String toUserId, final CommentCallback callback) {
        post("Comments", "comment", new Answer() {
            @Override
            public void done(boolean ok, String body) {
                if (callback != null) callback.onReplyComment(ok, parse(body, RequestResponse.class), text);
            }
        }, "book_id", bookId, "user_id", "" + userId, "text", text, "to_user_id", toUserId);
    }

    /**
     * Posts to the same comment action as the book methods, told apart only by copy_id in place of
     * book_id.
     */
    public void sendCopyComment(String copyId, final String text, int userId, final CommentCallback callback) {
        post("Comments", "comment", new Answer() {
            @Override
            public void done(boolean ok, String body) {
                if (callback != null) callback.onCommentSent(ok, parse(body, RequestResponse.class), text);
            }
        }, "copy_id", copyId, "user_id", "" + userId, "text", text);
    }

    public void sendCommentReply(String copyId, final String text, int userId, String toUserId, final CommentCallback callback) {
        post("Comments", "comment", new Answer() {
            @Override
            public void done(boolean ok, String body) {
                if (callback != null) callback.onReplySent(ok, parse(body, RequestResponse.class), text);
            }
        }, "copy_id", copyId, "user_id", "" + userId, "text", text, "to_user_id", toUserId);
    }

    /** The answer of one request: ok is false when the connection failed. */
    public interface Answer {
        void done(boolean ok, String body);
    }

    /**
     * An empty or unreadable body gives null.
     */
    public static <T> T parse(String body, Class<T> type) {
        // post passes a null body when the connection failed, so every failed request parses to
        // null here.
        if (body == null || body.length() == 0) return null;
        try {
            return new Gson().fromJson(body, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts module and action with keysAndValues (key then value) from a work thread.
     */
    public static void post(final String module, final String action, final Answer answer, final String... keysAndValues) {
        // The Answer, and so every CommentCallback method, runs on this work thread, not the UI
        // thread.
        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                List<StringPair> postData = new ArrayList<StringPair>();
                postData.add(new NamedStringPair("m", module));
                postData.add(new NamedStringPair("a", action));
                // Reads the strings in pairs; a trailing key without a value is dropped. A null
                // value is sent as the text "null".
                for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                    postData.add(new NamedStringPair(keysAndValues[i], "" + keysAndValues[i + 1]));
                }
                // Client version, build and OS fields go after the caller's fields in every
                // request.
                postData.add(new NamedStringPair("clientSW", CacheUtil.getVersionName(FontApplication.getInstance())));
                postData.add(new NamedStringPair("ptype", DeviceInfo.getBuildInfo()));
                postData.add(new NamedStringPair("sys", DeviceInfo.getOsVersion()));
                HttpRequestResult result = HttpClient.getInstance().request(ApiConfig.apiUrl, postData, false);
                // ok needs both a result object and a working connection; a server error message
                // in the body still counts as ok.
                boolean ok = result != null && result.isConnectionOk();
                AppLog.info("CommentManager", module + "/" + action + " " + (ok ? result.result : "connection failed"));
                answer.done(ok, ok ? result.result : null);
            }
        });
    }
}
