package com.prinerex.bean;

public class IndexList {
    private String interested;
    private boolean hasfriend;

    public String getInterested() {
        return interested;
    }

    public boolean isHasfriend() {
        return hasfriend;
    }
}
