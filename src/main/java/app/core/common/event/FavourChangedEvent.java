/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 点赞状态变了。
 */
public class FavourChangedEvent {
    public FavourChangedEvent() {
    }
}
