package com.prinerex.bean;

public class FavorFriendsInfoList {
    private String users;

    public String getUsers() {
        return users;
    }
}
