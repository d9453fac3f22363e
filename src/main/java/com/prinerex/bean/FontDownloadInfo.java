/*
 * What a font download needs: its url, layout and brush types as ints, brush width as a float and
 * brush colour as a string, all read-only.
 */
package com.prinerex.bean;

public class FontDownloadInfo {
    private String url;
    private int layout_type;
    private int brush_type;
    private float brush_width;
    private String brush_color;

    public String getUrl() {
        return url;
    }

    public int getLayout_type() {
        return layout_type;
    }

    public int getBrush_type() {
        return brush_type;
    }

    public float getBrush_width() {
        return brush_width;
    }

    public String getBrush_color() {
        return brush_color;
    }
}
