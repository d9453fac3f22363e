package com.prinerex.common.http.model.resp;

public class ModelChildTaskInfo {
    public ChildTaskInfo info;
    public static class ChildTaskInfo {
    }

    private String result;

    public String getResult() {
        return result;
    }
}
