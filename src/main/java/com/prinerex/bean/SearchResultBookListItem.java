package com.prinerex.bean;

public class SearchResultBookListItem {
    public String book_state;
    public String font_id;
    public String pic_url;
    public String desc;
}
