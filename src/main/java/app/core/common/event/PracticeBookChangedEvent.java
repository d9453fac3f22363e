/*
 * Holds the chosen text and a language id, both set by the one constructor.
 */
package app.core.common.event;

/**
 * 练字本选了一段新的内容。
 */
public class PracticeBookChangedEvent {
    public String text;
    public String languageId;

    public PracticeBookChangedEvent(String text, String languageId) {
        this.text = text;
        this.languageId = languageId;
    }
}
