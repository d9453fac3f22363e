package com.prinerex.common.http.model.resp;

public class ModelChallengeCopyCreateResponse {
    public String info;
    public static class ModelChallengeCopyCreateResponseInfo {
    }

    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
