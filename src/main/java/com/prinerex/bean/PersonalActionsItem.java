/*
 * One action row, every field a string: copy and book ids and states, text, date, and a user's id,
 * name and image address.
 */
package com.prinerex.bean;

public class PersonalActionsItem {
    public String copy_state;
    public String copy_id;
    public String info_id;
    public String item_type;
    public String book_id;
    public String book_state;
    public String book_text;
    public String date;
    public String user_id;
    public String user_name;
    public String user_img_url;
}
