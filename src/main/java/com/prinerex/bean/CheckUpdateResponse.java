package com.prinerex.bean;

public class CheckUpdateResponse {
    public String url;
    public boolean hasNewVersion() { return false; }
    public void mustUpdateToNewVersion() {}
}
