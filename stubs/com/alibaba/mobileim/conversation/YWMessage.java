// Stand-in for Alibaba IM (com.alibaba.mobileim.conversation.YWMessage): one chat message.
package com.alibaba.mobileim.conversation;

public class YWMessage {
    public static final int SUB_TYPE_TEXT = 0;

    private final long msgId;
    private final String authorUserId;
    private final String content;
    private final int subType;
    private final long time;

    YWMessage(long msgId, String authorUserId, String content, int subType, long time) {
        this.msgId = msgId;
        this.authorUserId = authorUserId;
        this.content = content;
        this.subType = subType;
        this.time = time;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getAuthorUserId() {
        return authorUserId;
    }

    public String getContent() {
        return content;
    }

    public int getSubType() {
        return subType;
    }

    public long getTime() {
        return time;
    }
}
