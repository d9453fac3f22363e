package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelTypefaceInfo extends BaseModel {
    public String info;
    public static class TypefaceDetail {
    }
    public List<String> images;
}
