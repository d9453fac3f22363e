package com.prinerex.common.http.model.resp;

public class ModelOpenClassReLookList {
    public static class MsgModel {
    }
    public String info;
    public static class TextModel {
    }
}
