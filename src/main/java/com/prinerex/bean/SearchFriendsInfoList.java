package com.prinerex.bean;

public class SearchFriendsInfoList {
    public String friends;
}
