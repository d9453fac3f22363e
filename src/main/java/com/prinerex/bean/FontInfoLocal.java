/*
 * A downloaded font with local paths for its picture and portrait, the download url and time, and
 * its brush settings as strings.
 */
package com.prinerex.bean;

public class FontInfoLocal {
    public String date;
    public String user_name;
    public String book_id;
    public String book_text;
    public String download_time;
    public String pic_url_local;
    public String user_id;
    public String user_img_url_local;
    public String brush_type;
    public String brush_width;
    public String brush_color;
    public String layout_type;
    public String download_url;
}
