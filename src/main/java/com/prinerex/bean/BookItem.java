/*
 * One book: state, picture, text, author and date, with book_id kept as a string.
 */
package com.prinerex.bean;

public class BookItem {
    public String book_state;
    public String pic_url;
    public String book_text;
    public String book_id;
    public String user_img_url;
    public String user_id;
    public String date;
    public String user_name;


    /**
     * Parses book_id through parseIntSafe on each call rather than storing an int.
     */
    public int getBook_id() {
        return app.util.AppUtils.parseIntSafe(book_id);
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getBook_text() {
        return book_text;
    }
}
