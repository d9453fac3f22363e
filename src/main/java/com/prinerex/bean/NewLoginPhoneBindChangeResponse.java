package com.prinerex.bean;

public class NewLoginPhoneBindChangeResponse {
    public String code;
    public String message;
}
