package app.core.common.event;

/**
 * 模板变了。
 */
public class TemplateEvent {
    public TemplateEvent() {
    }
}
