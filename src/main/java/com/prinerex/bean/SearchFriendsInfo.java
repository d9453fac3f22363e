package com.prinerex.bean;

public class SearchFriendsInfo {
    public String user_name;
    public int collected_count;
    public int copied_count;
    public String user_img_url;
    public String user_id;
    public boolean is_friend;
}
