package com.prinerex.common.bean;

public class SelectableItem {
    public boolean selected;
}
