/*
 * Carries no fields; receiving the event is itself the whole message.
 */
package app.core.common.event;

/**
 * 应用更新检查有了结果。
 */
public class AppUpdateCheckCallbackEvent {
    public AppUpdateCheckCallbackEvent() {
    }
}
