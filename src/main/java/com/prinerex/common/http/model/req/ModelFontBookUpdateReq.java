package com.prinerex.common.http.model.req;

public class ModelFontBookUpdateReq {
    public String book_id;
    public int new_count;
    public String complete_count;
    public String average_score;
    public String complete_state;
    public String complete_page;
    public String token;
    public String sys;
    public String user_id;
}
