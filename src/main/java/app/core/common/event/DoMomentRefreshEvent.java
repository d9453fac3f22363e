/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 动态列表要刷新。
 */
public class DoMomentRefreshEvent {
    public DoMomentRefreshEvent() {
    }
}
