/*
 * One picture of the follow guide and the user behind it; both values are fixed by the constructor
 * and have no setters.
 */
package com.prinerex.bean;

public class GuidePicResult {
    private String pic_url;
    private String user_id;

    public GuidePicResult(String pic_url, String user_id) {
        this.pic_url = pic_url;
        this.user_id = user_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getUser_id() {
        return user_id;
    }
}
