package com.prinerex.common.http.model.resp;

public class ModelTypefaceList {
    public String zk;
}
