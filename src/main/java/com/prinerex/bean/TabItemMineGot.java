package com.prinerex.bean;

public class TabItemMineGot {
    public String fragment;
    public boolean hasTips;
    public String tipString;
    public String icon;
    public void createFragment() {}
    public String name;
}
