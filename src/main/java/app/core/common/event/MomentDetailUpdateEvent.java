package app.core.common.event;

/**
 * 动态详情更新了: the moment, and its new count (of comments or likes).
 */
public class MomentDetailUpdateEvent {
    public String bookId;
    public String count;
    public String collectCount;

    public MomentDetailUpdateEvent() {
    }

    public MomentDetailUpdateEvent(String bookId, String count) {
        this.bookId = bookId;
        this.count = count;
        this.collectCount = count;
    }
}
