/*
 * Holds the book id and copy id, both set by the one constructor.
 */
package app.core.common.event;

/**
 * 作品被收藏或取消收藏。
 */
public class BookCollectEvent {
    public String bookId;
    public String copyId;

    public BookCollectEvent(String bookId, String copyId) {
        this.bookId = bookId;
        this.copyId = copyId;
    }
}
