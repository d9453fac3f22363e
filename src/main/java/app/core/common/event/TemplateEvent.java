/*
 * Holds a music id, left null by the no-argument constructor.
 */
package app.core.common.event;

/**
 * 模板变了。
 */
public class TemplateEvent {
    public String musicId;

    public TemplateEvent() {
    }

    public TemplateEvent(String musicId) {
        this.musicId = musicId;
    }
}
