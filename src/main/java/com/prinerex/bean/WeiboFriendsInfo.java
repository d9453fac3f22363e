/*
 * Holds a single public string id for one entry.
 */
package com.prinerex.bean;

public class WeiboFriendsInfo {
    public String id;
}
