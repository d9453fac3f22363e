// Stand-in for Alibaba IM's message loader (com.alibaba.mobileim.conversation.IYWMessageLoader):
// the messages of one conversation as its owner sees them.
package com.alibaba.mobileim.conversation;

import java.util.List;

public class YWMessageLoader {
    private final YWChatStore store;
    private final String ownerId;
    private final String peerId;

    YWMessageLoader(YWChatStore store, String ownerId, String peerId) {
        this.store = store;
        this.ownerId = ownerId;
        this.peerId = peerId;
    }

    public List<YWMessage> loadMessage() {
        return store.messages(ownerId, peerId);
    }

    // Clears the conversation for its owner; the contact keeps their copy.
    public void deleteAllMessage() {
        store.clear(ownerId, peerId);
    }
}
