package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelChallengeCopyCreateResponse extends BaseModel {
    public Info info;
    public static class ModelChallengeCopyCreateResponseInfo {
    }


    public static class Info {
        public String copyTempPicPath;
        public String img_path;
        public String score;
    }
}
