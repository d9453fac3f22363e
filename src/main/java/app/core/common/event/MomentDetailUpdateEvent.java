package app.core.common.event;

/**
 * 动态详情更新了。
 */
public class MomentDetailUpdateEvent {
    public MomentDetailUpdateEvent() {
    }
}
