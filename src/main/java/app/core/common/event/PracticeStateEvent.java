package app.core.common.event;

/**
 * 练习状态变了。
 */
public class PracticeStateEvent {
    public PracticeStateEvent() {
    }
}
