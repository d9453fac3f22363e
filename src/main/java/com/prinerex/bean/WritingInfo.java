/*
 * One copy record: integer copy_id, and strings for ids, text, image, date, user, score and state.
 */
package com.prinerex.bean;

public class WritingInfo {
    public String book_text;
    public int copy_id;
    public String user_id;
    public String book_id;
    public String pic_url;
    public String date;
    public String user_name;
    public String user_img_url;
    public String score;
    public String copy_state;
}
