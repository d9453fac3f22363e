/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 首页的用户信息要刷新。
 */
public class HomeUserEvent {
    public HomeUserEvent() {
    }
}
