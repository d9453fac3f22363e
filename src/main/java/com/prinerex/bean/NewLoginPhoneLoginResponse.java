package com.prinerex.bean;

public class NewLoginPhoneLoginResponse {
    public String data;
    public String code;
    public String message;
}
