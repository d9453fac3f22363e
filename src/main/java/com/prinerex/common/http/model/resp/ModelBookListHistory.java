package com.prinerex.common.http.model.resp;

public class ModelBookListHistory {
    public String info;

    private String result;

    public String getResult() {
        return result;
    }
}
