/*
 * Overrides the conversation-list click of the IM SDK so that one-to-one conversations open
 * through IMHelper.openChatting with the contact's user id, and the method returns true for them.
 * Every other conversation type falls through to the superclass handling.
 */
package com.prinerex.common.im;

import androidx.fragment.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;

//最近联系列表操作(事件重写)
public class CustomConversationListOperation extends IMConversationListOperation {

    public CustomConversationListOperation(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        if (conversation.getConversationType() == YWConversationType.P2P) {
            YWP2PConversationBody p2PConversationBody = (YWP2PConversationBody) conversation.getConversationBody();
            String userId = p2PConversationBody.getContact().getUserId();
            IMHelper.getInstance().openChatting(userId);
            return true;
        }
        // Group, shop and other conversation types keep the SDK's default click behavior.
        return super.onItemClick(fragment, conversation);
    }
}
