/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 首页收到不支持的徽章，提示升级。
 */
public class HomeBookEvent {
    public HomeBookEvent() {
    }
}
