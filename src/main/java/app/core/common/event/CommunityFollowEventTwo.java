package app.core.common.event;

/**
 * 动态的点赞状态变了（"1" 赞，"0" 取消）。
 */
public class CommunityFollowEventTwo {
    public String id;
    public String state;
    /** the moment, under its other name */
    public String bookId;

    public CommunityFollowEventTwo(String id, String state) {
        this.id = id;
        this.state = state;
        this.bookId = id;
    }
}
