package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelTypefaceList extends BaseModel {
    public String zk;
}
