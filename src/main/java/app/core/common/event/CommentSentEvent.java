/*
 * Holds the id of the book whose comment was sent out.
 */
package app.core.common.event;

/**
 * 作品评论已发出。
 */
public class CommentSentEvent {
    public String bookId;

    public CommentSentEvent(String bookId) {
        this.bookId = bookId;
    }
}
