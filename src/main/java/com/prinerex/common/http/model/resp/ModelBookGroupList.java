package com.prinerex.common.http.model.resp;

public class ModelBookGroupList {
    public String info;
    public static class BookGroupListInfo {
    }
}
