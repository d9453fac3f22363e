package com.prinerex.common.http.model.req;

public class ModelFontBookStartPracticeReq {
    public String book_id;
    public String token;
    public String sys;
    public String user_id;
    public String t;
    public String type;
}
