package com.prinerex.bean;

public class RecommendFriendsInfo {
    public String user_id;
    public boolean is_friend;


    public void setIs_friend(boolean is_friend) {
        this.is_friend = is_friend;
    }
}
