package com.prinerex.bean;

public class BookGroupFriendListItem {
    public String user_id;

    private boolean isInvited;

    public void setIsInvited(boolean isInvited) {
        this.isInvited = isInvited;
    }
}
