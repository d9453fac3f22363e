package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelOpenClassReLookList extends BaseModel {
    public static class MsgModel {
    }
    public Info info;
    public static class TextModel {
    }

    public static class Info {
        public String msg;
    }
}
