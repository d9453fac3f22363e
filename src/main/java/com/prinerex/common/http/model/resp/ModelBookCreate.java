package com.prinerex.common.http.model.resp;

public class ModelBookCreate {
    public String id;
    public String compose_url;
    public String id_url;
    public String zip_url;

    private String result;

    public String getResult() {
        return result;
    }
}
