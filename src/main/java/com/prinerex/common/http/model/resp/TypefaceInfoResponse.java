package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class TypefaceInfoResponse extends BaseModel {
    public String info;
    public List<String> images;
}
