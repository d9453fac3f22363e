package app.core.common.event;

/**
 * 字书里一个字更新了。
 */
public class FontBookCharUpdatedEvent {
    public String bookId;
    public int page;
    public int index;

    public FontBookCharUpdatedEvent(String bookId, int page, int index) {
        this.bookId = bookId;
        this.page = page;
        this.index = index;
    }
}
