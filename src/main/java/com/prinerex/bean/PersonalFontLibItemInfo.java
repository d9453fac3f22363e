/*
 * One font library entry whose fields are all strings, even count and width values such as
 * complete_count and brush_width, so any numeric use needs parsing first.
 */
package com.prinerex.bean;

public class PersonalFontLibItemInfo {
    private String is_want;
    private String zip_url;
    private String contour_url;
    private String ziku_id;
    private String ziku_pic;
    private String mode;
    private String brush_type;
    private String brush_width;
    private String user_name;
    private String date;
    private String ziku_name;
    private String complete_count;
    private String user_id;

    public String getIs_want() {
        return is_want;
    }

    /**
     * The only setter here, so is_want is the one value that can change after the entry is filled;
     * every other field is read-only through its getter.
     */
    public void setIs_want(String is_want) {
        this.is_want = is_want;
    }

    public String getZip_url() {
        return zip_url;
    }

    public String getContour_url() {
        return contour_url;
    }

    public String getZiku_id() {
        return ziku_id;
    }

    public String getZiku_pic() {
        return ziku_pic;
    }

    public String getMode() {
        return mode;
    }

    public String getBrush_type() {
        return brush_type;
    }

    public String getBrush_width() {
        return brush_width;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getDate() {
        return date;
    }

    public String getZiku_name() {
        return ziku_name;
    }

    public String getComplete_count() {
        return complete_count;
    }

    public String getUser_id() {
        return user_id;
    }
}
