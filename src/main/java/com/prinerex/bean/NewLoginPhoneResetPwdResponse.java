package com.prinerex.bean;

public class NewLoginPhoneResetPwdResponse {
    public String code;
    public String message;
}
