/*
 * One book group: picture, int id, name, newnum, owner name and font count.
 */
package com.prinerex.bean;

public class BookGroupListItem {
    public String set_pic_url;
    public int set_id;
    public String set_name;
    public String newnum;
    public String user_name;
    public int font_num;
}
