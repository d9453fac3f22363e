package com.prinerex.bean;

import java.util.List;

public class MessageListNew {
    public List<Object> msg;


    public List<Object> getMsg() {
        return msg;
    }
}
