/*
 * Mutable template record, all strings except template_count; setters let callers fill or change
 * each value, and getters read the names, url, id, size and count.
 */
package com.prinerex.bean;

public class TemplateInfo {
    private String template_ch_name;
    private String template_name;
    private String template_text;
    private String template_url;
    private String template_id;
    /**
     * template_size is a string, so any numeric comparison of sizes needs parsing first.
     */
    private String template_size;
    private String status;
    /**
     * Boxed Integer, so the count can be absent (null) rather than 0; unboxing a null count into
     * an int throws NullPointerException.
     */
    private Integer template_count;
    private String date;

    public String getTemplate_ch_name() {
        return template_ch_name;
    }

    public void setTemplate_ch_name(String template_ch_name) {
        this.template_ch_name = template_ch_name;
    }

    public String getTemplate_name() {
        return template_name;
    }

    public void setTemplate_name(String template_name) {
        this.template_name = template_name;
    }

    public void setTemplate_text(String template_text) {
        this.template_text = template_text;
    }

    public String getTemplate_url() {
        return template_url;
    }

    public void setTemplate_url(String template_url) {
        this.template_url = template_url;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getTemplate_size() {
        return template_size;
    }

    public void setTemplate_size(String template_size) {
        this.template_size = template_size;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the boxed value as stored; check it for null before doing arithmetic.
     */
    public Integer getTemplate_count() {
        return template_count;
    }

    public void setTemplate_count(Integer template_count) {
        this.template_count = template_count;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
