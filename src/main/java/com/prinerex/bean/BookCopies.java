/*
 * One copy of a book by a user, with its score, date and flags. pic_url is private and reached
 * only through its getter, while the other fields are public.
 */
package com.prinerex.bean;

public class BookCopies {
    public int copy_id;
    public String user_img_url;
    public String user_name;
    public String date;
    public String score;
    public boolean is_collected;
    public String user_id;
    public boolean is_delete;

    private String pic_url;

    public String getPic_url() {
        return pic_url;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getScore() {
        return score;
    }
}
