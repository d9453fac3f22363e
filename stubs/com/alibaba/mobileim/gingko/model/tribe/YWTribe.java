// Stand-in for Alibaba IM (com.alibaba.mobileim.gingko.model.tribe.YWTribe): a chat group. The
// local IM stand-in holds one-to-one chats only, so no group is ever made.
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribe {
    private final String tribeName;

    public YWTribe(String tribeName) {
        this.tribeName = tribeName;
    }

    public String getTribeName() {
        return tribeName;
    }
}
