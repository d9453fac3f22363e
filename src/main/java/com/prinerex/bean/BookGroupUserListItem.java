package com.prinerex.bean;

public class BookGroupUserListItem {
    public String user_id;

    private boolean isInvited;

    public void setIsInvited(boolean isInvited) {
        this.isInvited = isInvited;
    }
}
