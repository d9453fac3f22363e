/*
 * Holds the removed book's id and a status string; the constructor fills id from the same bookId
 * argument.
 */
package app.core.common.event;

/**
 * 作品被移除。
 */
public class BookRemoveEvent {
    public String bookId;
    public String status;
    /** the same as bookId */
    public String id;

    public BookRemoveEvent(String bookId, String status) {
        this.bookId = bookId;
        this.status = status;
        this.id = bookId;
    }
}
