/*
 * Holds the friends list of SearchFriendsInfo rows as one public field.
 */
package com.prinerex.bean;

import java.util.List;

public class SearchFriendsInfoList {
    public List<SearchFriendsInfo> friends;
}
