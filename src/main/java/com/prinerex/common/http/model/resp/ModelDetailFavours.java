package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelDetailFavours extends BaseModel {
    public static class FavourModel {
    }
    public List<FavourModel> collect;
}
