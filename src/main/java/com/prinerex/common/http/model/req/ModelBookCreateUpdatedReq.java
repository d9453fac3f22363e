package com.prinerex.common.http.model.req;

public class ModelBookCreateUpdatedReq {
    public String font_id;
    public String token;
    public String sys;
    public String t;
    public String user_id;
}
