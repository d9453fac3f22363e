/*
 * Holds the id of the font book that should be refreshed.
 */
package app.core.common.event;

/**
 * 字书要刷新。
 */
public class FontBookUpdateEvent {
    public String fontBookId;

    public FontBookUpdateEvent(String fontBookId) {
        this.fontBookId = fontBookId;
    }
}
