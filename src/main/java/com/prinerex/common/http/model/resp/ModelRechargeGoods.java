package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelRechargeGoods extends BaseModel {
    public static class GoodsItem {
    }
    public String data;
}
