/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 公开课列表要刷新。
 */
public class OpenClassListEvent {
    public OpenClassListEvent() {
    }
}
