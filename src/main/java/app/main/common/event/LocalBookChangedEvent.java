/*
 * Carries no data; receivers reload the local book list themselves.
 */
package app.main.common.event;

/**
 * 本地作品列表变了。
 */
public class LocalBookChangedEvent {
    public LocalBookChangedEvent() {
    }
}
