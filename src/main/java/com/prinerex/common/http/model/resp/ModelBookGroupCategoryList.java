package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelBookGroupCategoryList extends BaseModel {
    public String typearray;
    public static class ModelType {
    }
    public static class ModelTypeList {
    }
}
