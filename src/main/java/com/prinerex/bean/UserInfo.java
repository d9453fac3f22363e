/*
 * A user row with public fields; is_friend alone has a setter, so the friend flag can be changed
 * in place while the id, name and image address are read through getters.
 */
package com.prinerex.bean;

public class UserInfo {
    public boolean is_friend;
    public String user_id;
    public String user_name;
    public String user_img_url;
    public String date;
    public String id;

    public boolean isIs_friend() {
        return is_friend;
    }

    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_img_url() {
        return user_img_url;
    }
}
