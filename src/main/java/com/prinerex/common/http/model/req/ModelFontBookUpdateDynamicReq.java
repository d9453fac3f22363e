package com.prinerex.common.http.model.req;

public class ModelFontBookUpdateDynamicReq {
    public String page_num;
    public String book_id;
    public String score;
    public String pic_url;
    public String token;
    public String user_id;
    public String t;
}
