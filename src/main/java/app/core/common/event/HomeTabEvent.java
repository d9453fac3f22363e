/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 首页要检查是否有新消息。
 */
public class HomeTabEvent {
    public HomeTabEvent() {
    }
}
