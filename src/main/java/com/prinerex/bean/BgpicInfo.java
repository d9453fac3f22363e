/*
 * Describes one background picture entry: its Chinese and plain names, url, id, size, text, file,
 * status, date and a picture count. Every field is private with a getter and setter pair, and all
 * of them are strings except img_count. Nothing is checked or converted, so a caller reads back
 * exactly what was set or filled in.
 */
package com.prinerex.bean;

public class BgpicInfo {
    private String stand_ch_name;
    private String stand_name;
    private String stand_url;
    private String stand_id;
    private String stand_size;
    private String stand_text;
    /**
     * The only numeric field, an int; when it is never set it reads 0.
     */
    private int img_count;
    /**
     * status is a free string, and no value is checked here.
     */
    private String status;
    private String stand_file;
    private String date;

    public String getStand_ch_name() {
        return stand_ch_name;
    }

    public void setStand_ch_name(String stand_ch_name) {
        this.stand_ch_name = stand_ch_name;
    }

    public String getStand_name() {
        return stand_name;
    }

    public void setStand_name(String stand_name) {
        this.stand_name = stand_name;
    }

    public String getStand_url() {
        return stand_url;
    }

    public void setStand_url(String stand_url) {
        this.stand_url = stand_url;
    }

    public String getStand_id() {
        return stand_id;
    }

    public void setStand_id(String stand_id) {
        this.stand_id = stand_id;
    }

    public String getStand_size() {
        return stand_size;
    }

    public void setStand_size(String stand_size) {
        this.stand_size = stand_size;
    }

    /**
     * The stand_text and stand_file accessors sit apart from the others but work the same way,
     * storing and returning the value as given.
     */
    public void setStand_text(String stand_text) {
        this.stand_text = stand_text;
    }

    public int getImg_count() {
        return img_count;
    }

    public void setImg_count(int img_count) {
        this.img_count = img_count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStand_file(String stand_file) {
        this.stand_file = stand_file;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStand_text() {
        return stand_text;
    }

    public String getStand_file() {
        return stand_file;
    }
}
