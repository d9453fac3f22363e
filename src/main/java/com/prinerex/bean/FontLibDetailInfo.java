package com.prinerex.bean;

public class FontLibDetailInfo {
    private String info;
    private String images;

    public String getInfo() {
        return info;
    }

    public String getImages() {
        return images;
    }
}
