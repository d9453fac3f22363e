package com.prinerex.commonlogic;

import com.prinerex.bean.CommentItemList;
import com.prinerex.bean.RequestResponse;

/**
 * Answers of CommentManager, told on the work thread that ran the request. success is false when
 * the connection failed; the parsed answer is null when the body was empty or unreadable. The
 * three flags of a list request come back as they were given.
 */
public class CommentCallback {
    /** Comments of a book (loadComments). */
    public void onLoadComments(boolean success, CommentItemList list, boolean isFirstPage, boolean isRefresh, boolean reqLast, boolean isLastPage, int count) {
    }

    /** Comments of a copy (requestComments). */
    public void onCommentsLoaded(boolean success, CommentItemList list, boolean hasNext, boolean isRefresh, boolean needRefresh, boolean isLastPage, int count) {
    }

    /** A comment on a book was sent (sendComment). */
    public void onSendComment(boolean success, RequestResponse response, String text) {
    }

    /** A reply on a book was sent (replyComment). */
    public void onReplyComment(boolean success, RequestResponse response, String text) {
    }

    /** A comment on a copy was sent (sendCopyComment). */
    public void onCommentSent(boolean success, RequestResponse response, String text) {
    }

    /** A reply on a copy was sent (sendCommentReply). */
    public void onReplySent(boolean success, RequestResponse response, String text) {
    }
}
