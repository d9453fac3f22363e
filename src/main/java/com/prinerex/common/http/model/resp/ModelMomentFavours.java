package com.prinerex.common.http.model.resp;

public class ModelMomentFavours {
    public static class ModelMomentFavourInfo {
    }
    public String info;
}
