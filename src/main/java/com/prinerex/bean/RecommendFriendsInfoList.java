package com.prinerex.bean;

public class RecommendFriendsInfoList {
    public String friends;


    public String getFriends() {
        return friends;
    }
}
