/*
 * Holds one self-created font shown in the personal font list. It has plain getters and setters
 * over private fields. Next to FontLibDetailInfoTop it adds data_url and images and lacks user_id,
 * is_want, ziku_pic and is_delete, so there is no deleted check here.
 */
package com.prinerex.bean;

import java.util.ArrayList;

/**
 *
 * 个人字库 自创字库item展示的数据
 */
public class PersonalFontMyCreatedFontsItem {

    /**
     * Every field except images is a string, counts included, and stays null until set.
     */
    private String brush_type;
    private String ziku_id;
    private String style_name;
    private String download_count;
    private String user_name;
    private String date;
    private String want_count;
    private String data_url;
    private String late_data;
    /**
     * A list of strings; null until setImages is called.
     */
    private ArrayList<String> images;
    private String brush_width;
    private String mode;
    private String complete_count;
    private String ziku_name;
    private String zip_url;
    private String contour_url;
    private String ttf_url;

    public String getBrush_type() {
        return brush_type;
    }

    public void setBrush_type(String brush_type) {
        this.brush_type = brush_type;
    }

    public String getZiku_id() {
        return ziku_id;
    }

    public void setZiku_id(String ziku_id) {
        this.ziku_id = ziku_id;
    }

    public String getStyle_name() {
        return style_name;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public String getDownload_count() {
        return download_count;
    }

    public void setDownload_count(String download_count) {
        this.download_count = download_count;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWant_count() {
        return want_count;
    }

    public void setWant_count(String want_count) {
        this.want_count = want_count;
    }

    public String getData_url() {
        return data_url;
    }

    public void setData_url(String data_url) {
        this.data_url = data_url;
    }

    public String getLate_data() {
        return late_data;
    }

    public void setLate_data(String late_data) {
        this.late_data = late_data;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this item.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * Keeps the given list reference rather than a copy.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public String getBrush_width() {
        return brush_width;
    }

    public void setBrush_width(String brush_width) {
        this.brush_width = brush_width;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getComplete_count() {
        return complete_count;
    }

    public void setComplete_count(String complete_count) {
        this.complete_count = complete_count;
    }

    public String getZiku_name() {
        return ziku_name;
    }

    public void setZiku_name(String ziku_name) {
        this.ziku_name = ziku_name;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }

    public String getContour_url() {
        return contour_url;
    }

    public void setContour_url(String contour_url) {
        this.contour_url = contour_url;
    }

    public String getTtf_url() {
        return ttf_url;
    }

    public void setTtf_url(String ttf_url) {
        this.ttf_url = ttf_url;
    }

}
