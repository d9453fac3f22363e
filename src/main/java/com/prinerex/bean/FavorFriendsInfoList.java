/*
 * Wraps the list of suggested users, read through getUsers.
 */
package com.prinerex.bean;

import java.util.List;

public class FavorFriendsInfoList {
    private List<FavorFriendsInfo> users;

    public List<FavorFriendsInfo> getUsers() {
        return users;
    }
}
