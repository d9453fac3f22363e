package com.prinerex.common.http.model.req;

public class ModelFontBookDynamicReq {
    public String last_id;
    public String last_date;
    public long t;
    public String book_id;
    public String token;
    public String sys;
    public String get_user_id;
}
