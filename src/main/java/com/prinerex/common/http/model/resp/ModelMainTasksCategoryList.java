package com.prinerex.common.http.model.resp;

public class ModelMainTasksCategoryList {
    public static class CategoryInfo {
    }
    public String info;
}
