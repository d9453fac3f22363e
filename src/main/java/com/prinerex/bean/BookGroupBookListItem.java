/*
 * One book of a group: picture, state, description, font id and info id.
 */
package com.prinerex.bean;

public class BookGroupBookListItem {
    public String pic_url;
    public String book_state;
    public String fontdesc;
    public String font_id;
    public String info_id;
}
