package com.prinerex.bean;

public class MessageTabItem {
    public boolean hasTips;
    public String tipString;
}
