package com.prinerex.common.http.model.resp;

public class ModelFontBookDynamicList {
    public String data;
    public int totalcount;
}
