/*
 * A style with its name, id and ziku_count; the count is a string, so arithmetic on it needs
 * parsing.
 */
package com.prinerex.bean;

public class PersonalFontLibStyleInfo {
    private String style_name;
    private String style_id;
    private String ziku_count;

    public String getStyle_name() {
        return style_name;
    }

    public String getStyle_id() {
        return style_id;
    }

    public String getZiku_count() {
        return ziku_count;
    }
}
