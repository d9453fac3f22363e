package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelMomentFavours extends BaseModel {
    public static class ModelMomentFavourInfo {
    }
    public String info;
}
