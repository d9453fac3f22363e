/*
 * Holds the book id and copy id of the deleted copy, plus a from value the sender sets.
 */
package app.core.common.event;

/**
 * 一份临摹被删除。
 */
public class BookCopyDeletedEvent {
    public String bookId;
    public String copyId;
    public String from;

    public BookCopyDeletedEvent(String bookId, String copyId, String from) {
        this.bookId = bookId;
        this.copyId = copyId;
        this.from = from;
    }
}
