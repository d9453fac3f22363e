package com.prinerex.common.http.model.resp;

import java.util.List;

public class ModelDetailFavours {
    public static class FavourModel {
    }
    public List<FavourModel> collect;
}
