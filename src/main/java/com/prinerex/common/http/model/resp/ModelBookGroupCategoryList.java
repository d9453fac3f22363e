package com.prinerex.common.http.model.resp;

public class ModelBookGroupCategoryList {
    public String typearray;
    public static class ModelType {
    }
    public static class ModelTypeList {
    }
}
