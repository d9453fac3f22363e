/*
 * Holds a moment id and the id and name of the user to reply to, all three set by the only
 * constructor.
 */
package app.core.common.event;

/**
 * 要回复一条动态的评论。
 */
public class MomentCommentReplyEvent {
    public String momentId;
    public String replyUserId;
    public String replyUserName;

    public MomentCommentReplyEvent(String momentId, String replyUserId, String replyUserName) {
        this.momentId = momentId;
        this.replyUserId = replyUserId;
        this.replyUserName = replyUserName;
    }
}
