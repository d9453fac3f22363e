/*
 * Records one font download: its state, current and total sizes, font id, local path, user id and
 * date. It has setters only, so nothing in this class reads the values back.
 */
package com.prinerex.bean;

public class GRZK_Download_Info {
    private int state;
    private int current_size;
    /**
     * font_id is a boxed Integer, so unlike the other int fields it may be null.
     */
    private Integer font_id;
    private String path;
    private int user_id;
    private long date;
    private int total_size;

    public void setState(int state) {
        this.state = state;
    }

    public void setCurrent_size(int current_size) {
        this.current_size = current_size;
    }

    public void setFont_id(Integer font_id) {
        this.font_id = font_id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setTotal_size(int total_size) {
        this.total_size = total_size;
    }
}
