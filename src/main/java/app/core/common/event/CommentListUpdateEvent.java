/*
 * Holds the id of the moment whose comments should be reloaded.
 */
package app.core.common.event;

/**
 * 评论列表要刷新。
 */
public class CommentListUpdateEvent {
    public String momentId;

    public CommentListUpdateEvent(String momentId) {
        this.momentId = momentId;
    }
}
