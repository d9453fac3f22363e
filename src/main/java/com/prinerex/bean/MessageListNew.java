package com.prinerex.bean;

public class MessageListNew {
    public String msg;


    public String getMsg() {
        return msg;
    }
}
