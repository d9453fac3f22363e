package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelUserCoin extends BaseModel {
    public Info info;

    /** The coins the user owns. */
    public static class Info {
        public String num;
    }
}
