package com.prinerex.common.http.model.req;

public class ModelBookListReq {
    public String token;
    public String clientSW;
    public String user_id;
    public String sys;
    public String t;
    public String last_id;
}
