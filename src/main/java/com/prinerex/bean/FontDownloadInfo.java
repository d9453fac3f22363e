package com.prinerex.bean;

public class FontDownloadInfo {
    private String url;
    private String layout_type;
    private String brush_type;
    private String brush_width;
    private String brush_color;

    public String getUrl() {
        return url;
    }

    public String getLayout_type() {
        return layout_type;
    }

    public String getBrush_type() {
        return brush_type;
    }

    public String getBrush_width() {
        return brush_width;
    }

    public String getBrush_color() {
        return brush_color;
    }
}
