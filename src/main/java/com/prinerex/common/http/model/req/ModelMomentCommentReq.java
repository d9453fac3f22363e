package com.prinerex.common.http.model.req;

public class ModelMomentCommentReq {
    public String dynamic_id;
    public String token;
    public String t;
    public String sys;
    public String clientSW;
    public String last_id;
    public String text;
    public String user_id;
    public String to_user_id;
}
