package com.prinerex.common.http.model.resp;

public class ModelMessageData {
    public static class MsgModel {
    }
}
