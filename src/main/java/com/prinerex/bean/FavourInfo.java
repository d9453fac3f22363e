/*
 * One favoured book with its text, picture, date, author and ids; only book_id and pic_url have
 * getters.
 */
package com.prinerex.bean;

public class FavourInfo {
    public String book_text;
    public String user_id;
    public int book_id;
    public String pic_url;
    public String date;
    public String user_name;
    public String user_img_url;
    public int collect_id;


    public int getBook_id() {
        return book_id;
    }

    public String getPic_url() {
        return pic_url;
    }
}
