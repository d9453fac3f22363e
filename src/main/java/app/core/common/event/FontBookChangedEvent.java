package app.core.common.event;

/**
 * 字书变了。
 */
public class FontBookChangedEvent {
    public String bookId;

    public FontBookChangedEvent(String bookId) {
        this.bookId = bookId;
    }
}
