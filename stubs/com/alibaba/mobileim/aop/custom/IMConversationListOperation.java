// Stand-in for Alibaba IM (com.alibaba.mobileim.aop.custom.IMConversationListOperation): the
// app's handling of the conversation list.
package com.alibaba.mobileim.aop.custom;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMConversationListOperation {
    protected final Pointcut pointcut;

    public IMConversationListOperation(Pointcut pointcut) {
        this.pointcut = pointcut;
    }

    /** True when the app has handled the click on a conversation. */
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }
}
