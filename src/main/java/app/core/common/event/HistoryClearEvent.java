/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 浏览历史已清空。
 */
public class HistoryClearEvent {
    public HistoryClearEvent() {
    }
}
