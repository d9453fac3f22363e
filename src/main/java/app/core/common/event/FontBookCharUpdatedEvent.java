/*
 * Identifies one character of a font book by the book's id, a page number and an index, all set
 * together.
 */
package app.core.common.event;

/**
 * 字书里一个字更新了。
 */
public class FontBookCharUpdatedEvent {
    public String fontBookId;
    public int page;
    public int index;

    public FontBookCharUpdatedEvent(String fontBookId, int page, int index) {
        this.fontBookId = fontBookId;
        this.page = page;
        this.index = index;
    }
}
