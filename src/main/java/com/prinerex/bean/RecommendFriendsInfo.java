package com.prinerex.bean;

import java.util.List;

/**
 * A recommended user with a fonts list, counts held as strings, and is_friend, the only field
 * given a setter.
 */
public class RecommendFriendsInfo {
    public List<BookItem> fonts;
    public String user_name;
    public String collected_count;
    public String copied_count;
    public String user_img_url;
    public String user_id;
    public boolean is_friend;


    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }
}
