/*
 * Holds the id of the typeface whose download finished, set at construction.
 */
package app.core.common.event;

/**
 * 一个字体下载完了。
 */
public class TypefaceDownloadEvent {
    public String typefaceId;

    public TypefaceDownloadEvent(String typefaceId) {
        this.typefaceId = typefaceId;
    }
}
