/*
 * Holds the id of the font book that changed, set at construction.
 */
package app.core.common.event;

/**
 * 字书变了。
 */
public class FontBookChangedEvent {
    public String fontBookId;

    public FontBookChangedEvent(String fontBookId) {
        this.fontBookId = fontBookId;
    }
}
