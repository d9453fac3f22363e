package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelChallengeCopyCreateResponse extends BaseModel {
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
