package com.prinerex.common.http.model.resp;

public class ModelSetPassword {
    public String info;

    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
