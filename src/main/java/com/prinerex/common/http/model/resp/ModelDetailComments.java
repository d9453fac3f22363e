package com.prinerex.common.http.model.resp;

import java.util.List;

public class ModelDetailComments {
    public static class CommentModel {
    }
    public List<CommentModel> comments;
}
