package com.prinerex.bean;

public class PersonalFontMyCreatedFontsItemList {
    private String zk;

    public String getZk() {
        return zk;
    }
}
