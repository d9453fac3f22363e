package com.prinerex.bean;

public class BookGroupFriendList {
    public String friends;
}
