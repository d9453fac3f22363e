package com.prinerex.bean;

public class HttpRequestResult {
    public String result;
    public String responseCode;

    private boolean connectionOk;

    public boolean isConnectionOk() {
        return connectionOk;
    }
}
