package app.core.common.event;

/**
 * 字书要刷新。
 */
public class FontBookUpdateEvent {
    public String bookId;

    public FontBookUpdateEvent(String bookId) {
        this.bookId = bookId;
    }
}
