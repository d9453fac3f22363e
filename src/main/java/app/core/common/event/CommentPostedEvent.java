/*
 * An empty event whose arrival alone is the signal to receivers.
 */
package app.core.common.event;

/**
 * 评论已发出。
 */
public class CommentPostedEvent {
    public CommentPostedEvent() {
    }
}
