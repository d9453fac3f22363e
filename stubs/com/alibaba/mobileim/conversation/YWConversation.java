// Stand-in for Alibaba IM (com.alibaba.mobileim.conversation.YWConversation): the one-to-one
// conversation of the logged-in user with a contact, kept by the local chat store.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.YWContactManager;

public class YWConversation {
    private final YWChatStore store;
    private final String ownerId;
    private final String peerId;
    private final YWP2PConversationBody body;

    YWConversation(YWChatStore store, String ownerId, String peerId, String appKey) {
        this.store = store;
        this.ownerId = ownerId;
        this.peerId = peerId;
        body = new YWP2PConversationBody(YWContactManager.contact(peerId, appKey));
    }

    /**
     * Always P2P in this stub, whereas the real SDK also gives Tribe for group conversations.
     */
    public YWConversationType getConversationType() {
        return YWConversationType.P2P;
    }

    public YWConversationBody getConversationBody() {
        return body;
    }

    public String getConversationId() {
        return AccountUtils.SITE_PREFIX + peerId;
    }

    public YWMessageLoader getMessageLoader() {
        return new YWMessageLoader(store, ownerId, peerId);
    }

    public int getUnreadCount() {
        return store.unreadCount(ownerId, peerId);
    }

    public YWMessage getLatestMessage() {
        return store.latestMessage(ownerId, peerId);
    }

    public void sendText(String text) {
        store.send(ownerId, peerId, text, YWMessage.SUB_TYPE_TEXT);
    }

    public void markReaded() {
        store.markRead(ownerId, peerId);
    }
}
