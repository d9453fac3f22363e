package com.prinerex.bean;

public class TabItemLocalFont {
    public boolean hasTips;
    public String tipString;
    public String icon;
    public void createFragment() {}
    public String fragment;
    public String name;
}
