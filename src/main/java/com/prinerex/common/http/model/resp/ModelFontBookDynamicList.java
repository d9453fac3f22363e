package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelFontBookDynamicList extends BaseModel {
    public String data;
    public int totalcount;
}
