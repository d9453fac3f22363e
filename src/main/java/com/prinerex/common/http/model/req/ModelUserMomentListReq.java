package com.prinerex.common.http.model.req;

public class ModelUserMomentListReq {
    public String get_user_id;
    public String last_date;
    public String token;
    public String t;
    public String sys;
    public String clientSW;
}
