package app.font.core.event;

/**
 * A copybook's sources finished downloading (success false when they could not be had).
 */
public class BookDownloadedEvent {
    public String  bookId;
    public boolean success;

    public BookDownloadedEvent(String bookId, boolean success) {
        this.bookId = bookId;
        this.success = success;
    }
}
