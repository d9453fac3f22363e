package com.prinerex.bean;

public class PersonalFontCreateStyleList {
    private String styleList;

    public String getStyleList() {
        return styleList;
    }
}
