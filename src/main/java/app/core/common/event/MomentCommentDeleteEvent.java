/*
 * Holds a user id and the deleted comment's id, both set by the one constructor.
 */
package app.core.common.event;

/**
 * 一条评论被删除（动态）。
 */
public class MomentCommentDeleteEvent {
    public String userId;
    public String commentId;

    public MomentCommentDeleteEvent(String userId, String commentId) {
        this.userId = userId;
        this.commentId = commentId;
    }
}
