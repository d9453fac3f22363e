/*
 * Holds the id of the font book whose practice record changed.
 */
package app.core.common.event;

/**
 * 字书的练习记录变了（写完、上传了字）。
 */
public class PracticeChangedEvent {
    public String fontBookId;

    public PracticeChangedEvent(String fontBookId) {
        this.fontBookId = fontBookId;
    }
}
