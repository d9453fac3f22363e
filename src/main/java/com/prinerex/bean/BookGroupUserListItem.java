/*
 * A user with a name, a portrait and an id, plus a local isInvited flag.
 */
package com.prinerex.bean;

public class BookGroupUserListItem {
    public String user_name;
    public String user_img_url;
    public String user_id;

    /**
     * Starts false and changes only through setIsInvited.
     */
    private boolean isInvited;

    public void setIsInvited(boolean isInvited) {
        this.isInvited = isInvited;
    }

    public boolean isInvited() {
        return isInvited;
    }
}
