package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelAppUpdate extends BaseModel {
    public Data data;

    /** state: "0" a forced update, "1" an update on offer, else none; url: where the new app is. */
    public static class Data {
        public String state;
        public String url;
    }
}
