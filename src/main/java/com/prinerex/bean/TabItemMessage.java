package com.prinerex.bean;

public class TabItemMessage {
    public boolean hasTips;
    public String tipString;
    public String icon;
    public String id;
    public String name;
}
