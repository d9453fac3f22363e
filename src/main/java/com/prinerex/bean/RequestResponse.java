package com.prinerex.bean;

public class RequestResponse {
    public String result;
    public void operaDuplicate() {}
    public String info;
    public void oldPwdError() {}

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
