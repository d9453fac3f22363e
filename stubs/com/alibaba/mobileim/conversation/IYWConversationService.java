// Stand-in for Alibaba IM (com.alibaba.mobileim.conversation.IYWConversationService): the
// conversations of the logged-in user, their unread counts and the listeners of new messages.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWTribePushListener;

import java.util.List;

public interface IYWConversationService {
    void addP2PPushListener(IYWP2PPushListener listener);

    void addTribePushListener(IYWTribePushListener listener);

    void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);

    int getAllUnreadCount();

    YWConversation getConversationByUserId(String userId);

    List<YWConversation> getConversationList();
}
