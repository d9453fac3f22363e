package com.prinerex.bean;

import java.util.List;

public class UserInfoList {
    public int friend_count;
    public List<UserInfo> users;

    private String list;

    public List<UserInfo> getUsers() {
        return users;
    }

    public String getList() {
        return list;
    }
}
