/*
 * Holds one feed entry in public fields and gives a getter for each of them, so both ways of
 * access read the same value.
 */
package com.prinerex.bean;

/**
 * One entry of the friends' feed: a work, a copy or a comment, told apart by item_type.
 */
public class FavorItem {
    public String item_type;
    /**
     * Unless set, info_id and book_id read 0 by Java's defaults, while the string fields read
     * null.
     */
    public int    info_id;
    public int    book_id;
    public String book_text;
    public String pic_url;
    public String user_id;
    public String user_name;
    public String user_img_url;
    public String date;
    public String score;
    public String comment_text;
    public String to_user_name;

    /**
     * Each getter returns its field as it is, with no parsing or checks.
     */
    public int getInfo_id() {
        return info_id;
    }

    public int getBook_id() {
        return book_id;
    }

    public String getBook_text() {
        return book_text;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_img_url() {
        return user_img_url;
    }

    public String getDate() {
        return date;
    }

    public String getScore() {
        return score;
    }

    public String getComment_text() {
        return comment_text;
    }

    public String getTo_user_name() {
        return to_user_name;
    }
}
