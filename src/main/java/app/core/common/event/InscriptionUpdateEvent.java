/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 碑帖要刷新。
 */
public class InscriptionUpdateEvent {
    public InscriptionUpdateEvent() {
    }
}
