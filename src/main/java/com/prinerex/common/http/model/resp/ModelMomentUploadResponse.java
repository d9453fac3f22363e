package com.prinerex.common.http.model.resp;

public class ModelMomentUploadResponse {
    public String info;

    private String result;

    public String getResult() {
        return result;
    }
}
