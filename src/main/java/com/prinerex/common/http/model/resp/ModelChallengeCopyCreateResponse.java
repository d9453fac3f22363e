package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelChallengeCopyCreateResponse extends BaseModel {
    public String info;
    public static class ModelChallengeCopyCreateResponseInfo {
    }

}
