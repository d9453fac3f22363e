/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 作品列表要刷新。
 */
public class BookRefreshEvent {
    public BookRefreshEvent() {
    }
}
