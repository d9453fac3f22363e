package app.core.common.event;

/**
 * 要回复一条动态的评论。
 */
public class CommentReplyEvent2 {
    public String momentId;
    public String replyUserId;
    public String replyUserName;

    public CommentReplyEvent2(String momentId, String replyUserId, String replyUserName) {
        this.momentId = momentId;
        this.replyUserId = replyUserId;
        this.replyUserName = replyUserName;
    }
}
