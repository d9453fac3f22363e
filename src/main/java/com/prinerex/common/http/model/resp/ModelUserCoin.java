package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelUserCoin extends BaseModel {
    public String info;
}
