package com.prinerex.bean;

public class UserInfo {
    public boolean is_friend;
    public String user_id;
    public String user_name;
}
