package com.prinerex.common.http.model.resp;

public class ModelMomentInfoList {
    public String info;
}
