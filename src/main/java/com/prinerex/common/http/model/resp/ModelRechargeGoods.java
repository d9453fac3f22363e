package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelRechargeGoods extends BaseModel {
    /** A diamond pack for sale: its product id, the diamonds it gives and its price in yuan. */
    public static class GoodsItem {
        public String productId;
        public int diamond;
        public float price;
    }
    public List<GoodsItem> data;
}
