package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelMomentFavours extends BaseModel {
    public static class ModelMomentFavourInfo {
    }
    public Info info;

    public static class Info {
        public String collect_count;
        public String collect_list;
    }
}
