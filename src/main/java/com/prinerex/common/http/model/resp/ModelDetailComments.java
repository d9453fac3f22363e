/*
 * A response that holds a list of comments, each a CommentModel made only of string fields.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelDetailComments extends BaseModel {
    /**
     * Dates stay as the strings sent, and nothing here parses or checks them.
     */
    public static class CommentModel {
        public String comment_id;
        public String user_id;
        public String user_name;
        public String user_img_url;
        public String to_user_name;
        public String text;
        public String date;
    }
    public List<CommentModel> comments;
}
