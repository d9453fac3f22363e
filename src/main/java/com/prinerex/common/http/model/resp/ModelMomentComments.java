package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelMomentComments extends BaseModel {
    public static class ModelMomentCommentInfo {
    }
    public Info info;

    public static class Info {
        public String comment_list;
    }
}
