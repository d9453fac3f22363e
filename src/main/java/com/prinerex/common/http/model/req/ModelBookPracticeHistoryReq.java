package com.prinerex.common.http.model.req;

public class ModelBookPracticeHistoryReq {
    public String book_id;
    public String token;
    public String clientSW;
    public String t;
    public String user_id;
    public String sys;
}
