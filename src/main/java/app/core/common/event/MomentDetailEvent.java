/*
 * Holds a comment count, which stays zero with the no-argument constructor.
 */
package app.core.common.event;

/**
 * 动态详情要刷新。
 */
public class MomentDetailEvent {
    public int commentCount;

    public MomentDetailEvent() {
    }

    public MomentDetailEvent(int commentCount) {
        this.commentCount = commentCount;
    }
}
