package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelRechargeHistory extends BaseModel {
    /** A diamond purchase: when it was paid (epoch ms) and the diamonds it gave. */
    public static class RechargeItem {
        public String payTime;
        public int diamond;
    }

    public static class Data {
        public List<RechargeItem> content;
    }

    public Data data;
}
