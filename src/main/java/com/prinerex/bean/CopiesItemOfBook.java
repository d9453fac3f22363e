package com.prinerex.bean;

public class CopiesItemOfBook {
    public int share_count;
    public String user_rank;
    public String collected_count;
    public String pic_url;
    public String copy_id;
    public boolean is_collected;
}
