/*
 * A base message with no fields; BookGroupRefreshEvent extends it to carry the same empty payload.
 */
package app.core.common.event;

/**
 * 通用消息。
 */
public class EventMessage {
    public EventMessage() {
    }
}
