package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelEmblemsAll extends BaseModel {
    public static class ModelEmblem {
    }
    public static class ModelEmblemType {
    }
    public Info info;

    public static class Info {
        public String emblems;
    }
}
