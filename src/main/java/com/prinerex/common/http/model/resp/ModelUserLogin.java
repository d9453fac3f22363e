package com.prinerex.common.http.model.resp;

public class ModelUserLogin {
    public String info;

    private String message;

    public String getMessage() {
        return message;
    }
}
