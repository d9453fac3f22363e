package com.prinerex.bean;

import java.util.List;

public class RecommendFriendsInfo {
    public List<Object> fonts;
    public String user_name;
    public int collected_count;
    public int copied_count;
    public String user_img_url;
    public String user_id;
    public boolean is_friend;


    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }
}
