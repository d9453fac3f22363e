package com.prinerex.bean;

public class WeiboFriendsInfoList {
    private String users;

    public String getUsers() {
        return users;
    }
}
