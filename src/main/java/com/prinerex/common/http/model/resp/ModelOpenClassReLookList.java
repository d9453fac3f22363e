package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelOpenClassReLookList extends BaseModel {
    public static class MsgModel {
    }
    public String info;
    public static class TextModel {
    }
}
