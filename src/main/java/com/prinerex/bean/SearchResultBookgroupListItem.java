package com.prinerex.bean;

public class SearchResultBookgroupListItem {
    public String set_pic_url;
    public String set_name;
    public String user_name;
    public int font_num;
    public int set_id;
}
