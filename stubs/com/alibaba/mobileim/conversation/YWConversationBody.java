// Stand-in for Alibaba IM (com.alibaba.mobileim.conversation.YWConversationBody): who a
// conversation is with.
package com.alibaba.mobileim.conversation;

public abstract class YWConversationBody {
}
