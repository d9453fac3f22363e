package com.prinerex.common.http.model.resp;

public class ModelRechargeHistory {
    public static class RechargeItem {
    }
    public String data;
}
