package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelUserHomeData extends BaseModel {
    public static class ModelUserHomeDataInfo {
    }
    public Data data;

    public static class Data {
        public String game;
    }
}
