package com.prinerex.bean;

public class PersonalFontLibStyleList {
    private String style;

    public String getStyle() {
        return style;
    }
}
