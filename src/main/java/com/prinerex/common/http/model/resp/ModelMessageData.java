package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelMessageData extends BaseModel {
    public static class MsgModel {
    }
}
