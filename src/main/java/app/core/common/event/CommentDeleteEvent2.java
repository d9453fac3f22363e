package app.core.common.event;

/**
 * 一条评论被删除（动态）。
 */
public class CommentDeleteEvent2 {
    public String userId;
    public String commentId;

    public CommentDeleteEvent2(String userId, String commentId) {
        this.userId = userId;
        this.commentId = commentId;
    }
}
