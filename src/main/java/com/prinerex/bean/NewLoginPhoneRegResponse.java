package com.prinerex.bean;

public class NewLoginPhoneRegResponse {
    public String data;
    public String code;
    public String message;
}
