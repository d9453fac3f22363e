/*
 * Holds a copy id and the id and name of the user to reply to; the no-argument constructor leaves
 * all three null.
 */
package app.core.common.event;

/**
 * 要回复一条临摹的评论。
 */
public class CommentReplyEvent {
    public String copyId;
    public String replyUserId;
    public String replyUserName;

    public CommentReplyEvent() {
    }

    public CommentReplyEvent(String copyId, String replyUserId, String replyUserName) {
        this.copyId = copyId;
        this.replyUserId = replyUserId;
        this.replyUserName = replyUserName;
    }
}
