package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelMainTasksCategoryList extends BaseModel {
    public static class CategoryInfo {
    }
    public Info info;

    public static class Info {
        public String cates;
    }
}
