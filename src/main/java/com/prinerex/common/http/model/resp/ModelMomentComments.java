package com.prinerex.common.http.model.resp;

public class ModelMomentComments {
    public static class ModelMomentCommentInfo {
    }
    public String info;
}
