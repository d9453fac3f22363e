package com.prinerex.bean;

/**
 * A user suggested to follow; tj_type tells where the suggestion comes from.
 */
public class FavorFriendsInfo {
    private String user_id;
    private String user_name;
    private String user_img_url;
    private String tj_type;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_img_url() {
        return user_img_url;
    }

    public String getTj_type() {
        return tj_type;
    }
}
