/*
 * One feed entry with its ids, states, picture, date and item_type, and the list of users attached
 * to it.
 */
package com.prinerex.bean;

import java.util.List;

public class IndexListItem {
    public int info_id;
    public String pic_url;
    public String user_img_url;
    public String user_id;
    public int book_id;
    public String book_text;
    public String book_state;
    public String copy_id;
    public String date;
    public String copy_state;
    public String item_type;
    public List<IndexListItemUsers> users;
}
