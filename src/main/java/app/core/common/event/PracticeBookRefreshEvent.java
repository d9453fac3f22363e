/*
 * Holds the id of the typeface to redraw with, set at construction.
 */
package app.core.common.event;

/**
 * 练字本要换字体重画。
 */
public class PracticeBookRefreshEvent {
    public String typefaceId;

    public PracticeBookRefreshEvent(String typefaceId) {
        this.typefaceId = typefaceId;
    }
}
