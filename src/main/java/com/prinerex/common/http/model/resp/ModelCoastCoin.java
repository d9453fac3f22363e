package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelCoastCoin extends BaseModel {
    public Info info;

    /** The coins the user owns after the spend. */
    public static class Info {
        public String curr_own;
    }

}
