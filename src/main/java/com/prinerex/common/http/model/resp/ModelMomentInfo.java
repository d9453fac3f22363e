package com.prinerex.common.http.model.resp;

public class ModelMomentInfo {
    public static class ModelMomentInfoDetail {
    }
}
