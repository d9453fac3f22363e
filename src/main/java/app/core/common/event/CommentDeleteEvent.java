/*
 * Holds an id and a comment id, both set by its one constructor.
 */
package app.core.common.event;

/**
 * 一条评论被删除。
 */
public class CommentDeleteEvent {
    public String id;
    public String commentId;

    public CommentDeleteEvent(String id, String commentId) {
        this.id = id;
        this.commentId = commentId;
    }
}
