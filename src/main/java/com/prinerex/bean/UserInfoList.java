package com.prinerex.bean;

import java.util.List;

public class UserInfoList {
    public int friend_count;
    public List<UserInfo> users;

    public List<UserInfo> getUsers() {
        return users;
    }

    /** The same rows, under the name the older screens read. */
    public List<UserInfo> getList() {
        return users;
    }
}
