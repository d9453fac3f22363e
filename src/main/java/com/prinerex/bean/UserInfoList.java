package com.prinerex.bean;

public class UserInfoList {
    public int friend_count;
    public String users;

    private String list;

    public String getUsers() {
        return users;
    }

    public String getList() {
        return list;
    }
}
