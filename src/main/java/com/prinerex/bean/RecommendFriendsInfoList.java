/*
 * Wraps the friends list; getFriends returns the same reference, null when unset.
 */
package com.prinerex.bean;

import java.util.List;

public class RecommendFriendsInfoList {
    public List<RecommendFriendsInfo> friends;


    public List<RecommendFriendsInfo> getFriends() {
        return friends;
    }
}
