/*
 * Every detail of one copy: picture, version, state, author, score against full_marks, rank,
 * count, date and brush colour; only copy_count is an int.
 */
package com.prinerex.bean;

public class CopyDetails {
    public boolean is_collected;
    public String pic_url;
    public String user_id;
    public String copy_version;
    public String copy_state;
    public String user_img_url;
    public String user_name;
    public boolean is_delete;
    public String copy_id;
    public String score;
    public String full_marks;
    public String user_rank;
    public int copy_count;
    public String date;
    public String brush_color;
}
