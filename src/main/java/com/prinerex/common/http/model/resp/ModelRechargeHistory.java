package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelRechargeHistory extends BaseModel {
    public static class RechargeItem {
    }
    public String data;
}
