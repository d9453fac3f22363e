package com.prinerex.bean;

public class GuidePicResult {
    private String pic_url;
    private String user_id;

    public String getPic_url() {
        return pic_url;
    }

    public String getUser_id() {
        return user_id;
    }
}
