package com.prinerex.common.http.model.resp;

import java.util.List;

import com.prinerex.common.http.model.BaseModel;

public class ModelRechargeGoods extends BaseModel {
    public static class GoodsItem {
    }
    public List<Object> data;
}
