package app.core.common.event;

/**
 * A book's download finished, with whether it did so well.
 */
public class BookDownloadedEvent {
    public String bookId;
    public boolean success;

    public BookDownloadedEvent(String bookId, boolean success) {
        this.bookId = bookId;
        this.success = success;
    }
}
