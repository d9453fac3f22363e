package com.prinerex.common.http.model.resp;

public class ModelRechargeGoods {
    public static class GoodsItem {
    }
    public String data;
}
