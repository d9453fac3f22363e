package com.prinerex.common.http.model.req;

public class ModelFontBookInfoReq {
    public String book_id;
    public String sys;
    public String token;
    public String t;
    public String type;
    public String user_id;
}
