/*
 * Carries no data, so a receiver must reload the drafts itself.
 */
package app.main.common.event;

/**
 * 草稿列表变了。
 */
public class DraftsChangedEvent {
    public DraftsChangedEvent() {
    }
}
