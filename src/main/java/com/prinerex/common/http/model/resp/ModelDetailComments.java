package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelDetailComments extends BaseModel {
    public static class CommentModel {
    }
    public List<CommentModel> comments;
}
