/*
 * Holds the id of the typeface now in use, set at construction.
 */
package app.core.common.event;

/**
 * 用的字体换了。
 */
public class TypefaceChangedEvent {
    public String typefaceId;

    public TypefaceChangedEvent(String typefaceId) {
        this.typefaceId = typefaceId;
    }
}
