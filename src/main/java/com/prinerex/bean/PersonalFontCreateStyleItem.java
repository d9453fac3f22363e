/*
 * A style entry pairing style_id with style_name, both read-only strings with getters.
 */
package com.prinerex.bean;

public class PersonalFontCreateStyleItem {
    private String style_id;
    private String style_name;

    public String getStyle_id() {
        return style_id;
    }

    public String getStyle_name() {
        return style_name;
    }
}
