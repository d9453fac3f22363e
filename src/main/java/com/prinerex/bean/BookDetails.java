/*
 * Every detail of one book: its text, picture, file, author, counts, brush settings, layout, set
 * and activity. Counts and brush values are strings, not numbers, so callers must parse them.
 */
package com.prinerex.bean;

import java.util.List;

public class BookDetails {
    public boolean is_collected;
    public String pic_url;
    public String user_id;
    public String acty_mark;
    public String collected_count;
    public String user_img_url;
    public String comment_count;
    public String user_name;
    public String file_url;
    public String date;
    public String acty_id;
    public String brush_color;
    public String book_text;
    public String brush_width;
    public String font_version;
    public boolean is_friend;
    public String share_count;
    public String book_state;
    public String brush_type;
    public boolean is_delete;
    public String layout_type;
    public String set_id;
    public String set_name;
    public String copy_count;
    public List<String> books;
    public String use_3d_touch;
    public boolean is_prize;
    public String ptype;
    public boolean is_commented;
    public String bg_url;

    /**
     * The only private field, read through isActiveRunning; no setter exists here, so it is false
     * unless filled in.
     */
    private boolean activeRunning;

    public boolean isActiveRunning() {
        return activeRunning;
    }
}
