/*
 * One copy of a book with its author, score, rank, version, date, picture and counts; comment and
 * share counts are ints, the collected count a string.
 */
package com.prinerex.bean;

public class CopiesItemOfBook {
    public int comment_count;
    public String copy_version;
    public String user_name;
    public String user_img_url;
    public String user_id;
    public String score;
    public String date;
    public int share_count;
    public String user_rank;
    public String collected_count;
    public String pic_url;
    public String copy_id;
    public boolean is_collected;
}
