/*
 * Holds a book id and its count as text; the int constructor converts the number, so 12 is stored
 * as "12".
 */
package app.core.common.event;

/**
 * 作品的收藏数变了。
 */
public class BookCountUpdateEvent {
    public String bookId;
    public String count;

    public BookCountUpdateEvent(String bookId, String count) {
        this.bookId = bookId;
        this.count = count;
    }

    public BookCountUpdateEvent(String bookId, int count) {
        this(bookId, String.valueOf(count));
    }
}
