/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 要检查应用更新。
 */
public class CheckAppUpdateEvent {
    public CheckAppUpdateEvent() {
    }
}
