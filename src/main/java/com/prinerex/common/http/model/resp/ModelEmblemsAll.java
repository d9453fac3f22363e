package com.prinerex.common.http.model.resp;

public class ModelEmblemsAll {
    public static class ModelEmblem {
    }
    public static class ModelEmblemType {
    }
    public String info;
}
