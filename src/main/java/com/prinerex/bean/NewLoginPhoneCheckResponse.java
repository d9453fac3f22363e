package com.prinerex.bean;

public class NewLoginPhoneCheckResponse {
    public String code;
    public String message;
}
