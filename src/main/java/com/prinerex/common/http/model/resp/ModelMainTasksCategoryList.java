package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelMainTasksCategoryList extends BaseModel {
    public static class CategoryInfo {
    }
    public String info;
}
