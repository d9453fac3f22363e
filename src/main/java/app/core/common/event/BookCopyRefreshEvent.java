/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 临摹列表要刷新。
 */
public class BookCopyRefreshEvent {
    public BookCopyRefreshEvent() {
    }
}
