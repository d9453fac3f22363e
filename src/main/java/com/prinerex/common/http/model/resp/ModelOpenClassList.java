package com.prinerex.common.http.model.resp;

public class ModelOpenClassList {
    public String info;
}
