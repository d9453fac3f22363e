/*
 * Details of one copy: picture, author, score against full_marks, rank, and counts. is_friend is
 * an int, while is_collected, is_prac and is_delete are booleans, and copy_count and comment_count
 * are ints.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelBookCopyInfo extends BaseModel {
    public boolean is_collected;
    public int is_friend;
    public String pic_url;
    public String user_id;
    public String collected_count;
    public String user_img_url;
    public String user_name;
    public String copy_version;
    public String score;
    public String full_marks;
    public String user_rank;
    public int copy_count;
    public boolean is_prac;
    public String brush_color;
    public boolean is_delete;
    public String date;
    public int comment_count;
}
