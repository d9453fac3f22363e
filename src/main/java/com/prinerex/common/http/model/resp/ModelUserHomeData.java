package com.prinerex.common.http.model.resp;

public class ModelUserHomeData {
    public static class ModelUserHomeDataInfo {
    }
    public String data;
}
