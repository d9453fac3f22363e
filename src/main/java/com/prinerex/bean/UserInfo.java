package com.prinerex.bean;

public class UserInfo {
    public boolean is_friend;
    public String user_id;
    public String user_name;
    public String user_img_url;
    public String date;
    public String id;
}
