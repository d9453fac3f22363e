package com.prinerex.bean;

public class BookGroupUserList {
    public String users;
}
