// Stand-in for Alibaba IM (com.alibaba.mobileim.conversation.YWTribeConversationBody): the group
// of a group conversation (the local IM stand-in makes none).
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public class YWTribeConversationBody extends YWConversationBody {
    private YWTribe tribe;

    public YWTribe getTribe() {
        return tribe;
    }
}
