/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 首页通知要刷新。
 */
public class HomeNoticeEvent {
    public HomeNoticeEvent() {
    }
}
