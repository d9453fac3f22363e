package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelMomentInfoList extends BaseModel {
    public Info info;

    public static class Info {
        public String data;
        public String totalcount;
    }
}
