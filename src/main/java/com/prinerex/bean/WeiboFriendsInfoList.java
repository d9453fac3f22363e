/*
 * The users list starts as an empty ArrayList, so a fresh instance's getUsers is never null.
 */
package com.prinerex.bean;

import java.util.ArrayList;
import java.util.List;

public class WeiboFriendsInfoList {
    public List<WeiboFriendsInfo> users = new ArrayList<>();

    public List<WeiboFriendsInfo> getUsers() {
        return users;
    }
}
