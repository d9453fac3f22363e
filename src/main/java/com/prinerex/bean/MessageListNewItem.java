/*
 * One message entry: integer info_id and type, plus string ids, names, image addresses, date and
 * text.
 */
package com.prinerex.bean;

public class MessageListNewItem {
    public int info_id;
    public String detail_id;
    public String pic_url;
    public String user_img_url;
    public String book_id;
    public String user_name;
    public String date;
    public String s_text;
    public String user_id;
    public int type;
}
