/*
 * One comment: its author, text, date, floor, the name it answers and n_state.
 */
package com.prinerex.bean;

public class CommentItem {
    public String n_state;
    public String to_user_name;
    public String user_img_url;
    public String user_name;
    public String text;
    public String comment_id;
    public String floor;
    public String date;
    public String user_id;

    /**
     * ok is private and read only through isOk; no setter exists, so it stays false unless filled
     * in.
     */
    private boolean ok;

    public boolean isOk() {
        return ok;
    }

    public String getUser_img_url() {
        return user_img_url;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }
}
