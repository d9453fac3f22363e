/*
 * Holds a font library's detail header. Its fields are private strings with plain getters and
 * setters, and isDeleted turns the is_delete flag into a boolean.
 */
package com.prinerex.bean;

public class FontLibDetailInfoTop {
    /**
     * Counts and ids are strings too, so callers must parse them before any arithmetic; every
     * field is null until set.
     */
    private String brush_type;
    private String ziku_id;
    private String style_name;
    private String download_count;
    private String user_id;
    private String date;
    private String want_count;
    private String late_data;
    private String brush_width;
    private String user_name;
    private String mode;
    private String complete_count;
    private String is_want;
    private String ziku_pic;
    private String ziku_name;
    private String zip_url;
    private String contour_url;
    private String ttf_url;
    //不为0时表示已删除
    private String is_delete;

    public String getBrush_type() {
        return brush_type;
    }

    public String getZiku_id() {
        return ziku_id;
    }

    public String getStyle_name() {
        return style_name;
    }

    public String getDownload_count() {
        return download_count;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getDate() {
        return date;
    }

    public String getWant_count() {
        return want_count;
    }

    public String getLate_data() {
        return late_data;
    }

    public String getBrush_width() {
        return brush_width;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getMode() {
        return mode;
    }

    public String getComplete_count() {
        return complete_count;
    }

    public String getIs_want() {
        return is_want;
    }

    /**
     * Returns the raw flag; isDeleted is the interpretation.
     */
    public String getIs_delete() {
        return is_delete;
    }

    public String getZiku_pic() {
        return ziku_pic;
    }

    public String getZiku_name() {
        return ziku_name;
    }

    public String getZip_url() {
        return zip_url;
    }

    public String getContour_url() {
        return contour_url;
    }

    public String getTtf_url() {
        return ttf_url;
    }

    /**
     * Appending "" turns null into "null", so only the exact string "0" counts as not deleted. "0"
     * gives false, while "1" and a null flag both give true.
     */
    public boolean isDeleted(){
        return !(is_delete+"").equals("0");
    }

    public void setBrush_type(String brush_type) {
        this.brush_type = brush_type;
    }

    public void setZiku_id(String ziku_id) {
        this.ziku_id = ziku_id;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public void setDownload_count(String download_count) {
        this.download_count = download_count;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWant_count(String want_count) {
        this.want_count = want_count;
    }

    public void setLate_data(String late_data) {
        this.late_data = late_data;
    }

    public void setBrush_width(String brush_width) {
        this.brush_width = brush_width;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setComplete_count(String complete_count) {
        this.complete_count = complete_count;
    }

    public void setIs_want(String is_want) {
        this.is_want = is_want;
    }

    public void setZiku_pic(String ziku_pic) {
        this.ziku_pic = ziku_pic;
    }

    public void setZiku_name(String ziku_name) {
        this.ziku_name = ziku_name;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

    public void setContour_url(String contour_url) {
        this.contour_url = contour_url;
    }

    public void setTtf_url(String ttf_url) {
        this.ttf_url = ttf_url;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }
}
