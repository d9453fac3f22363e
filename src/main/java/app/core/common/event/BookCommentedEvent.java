/*
 * Holds the commented book's id, left null by the no-argument constructor.
 */
package app.core.common.event;

/**
 * 作品有了新评论。
 */
public class BookCommentedEvent {
    public String bookId;

    public BookCommentedEvent() {
    }

    public BookCommentedEvent(String bookId) {
        this.bookId = bookId;
    }
}
