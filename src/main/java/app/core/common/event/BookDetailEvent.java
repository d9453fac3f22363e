/*
 * Holds a book id and the id and name of the user to reply to; the no-argument constructor leaves
 * all three null.
 */
package app.core.common.event;

/**
 * 作品详情里要回复某人。
 */
public class BookDetailEvent {
    public String bookId;
    public String replyUserId;
    public String replyUserName;

    public BookDetailEvent() {
    }

    public BookDetailEvent(String bookId, String replyUserId, String replyUserName) {
        this.bookId = bookId;
        this.replyUserId = replyUserId;
        this.replyUserName = replyUserName;
    }
}
