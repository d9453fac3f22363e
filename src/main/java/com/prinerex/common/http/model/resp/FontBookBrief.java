package com.prinerex.common.http.model.resp;

public class FontBookBrief {
    public String s_pic;
    public String join_count;
    public String book_id;
}
