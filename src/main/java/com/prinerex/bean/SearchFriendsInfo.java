package com.prinerex.bean;

public class SearchFriendsInfo {
    public String user_id;
    public boolean is_friend;
}
