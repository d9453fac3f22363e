package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.ArrayList;

public class ModelMomentComments extends BaseModel {
    /** A comment of a moment: who wrote it, to whom, its text and date. */
    public static class ModelMomentCommentInfo {
        public String comment_id;
        public String user_id;
        public String user_name;
        public String user_img_url;
        public String to_user_name;
        public String comment_text;
        public String date;
    }
    public Info info;

    public static class Info {
        public ArrayList<ModelMomentCommentInfo> comment_list;
        public String comment_count;
    }
}
