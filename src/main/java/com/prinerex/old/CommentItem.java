package com.prinerex.old;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * One comment of a work, as the comment list of the older comment screen gives it.
 */
public class CommentItem {
    private String user_id;
    private String user_name;
    private String user_img_url;
    private String text;
    private String to_user_name;
    private String comment_id;
    private String date;
    private boolean is_collected;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_img_url() {
        return user_img_url;
    }

    public String getText() {
        return text;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public String getComment_id() {
        return comment_id;
    }

    public boolean isIs_collected() {
        return is_collected;
    }

    /** The time of the comment in milliseconds: the server gives it as milliseconds or as "yyyy-MM-dd HH:mm:ss". */
    public long getDate() {
        if (date == null) return 0;
        try {
            return Long.parseLong(date);
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
            } catch (Exception e2) {
                return 0;
            }
        }
    }
}
