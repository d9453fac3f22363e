/*
 * A response that carries a lesson's questions under info, plus a single is_asked flag for the
 * whole list.
 */
package com.prinerex.common.http.model.resp;

import java.util.List;

import com.prinerex.common.http.model.BaseModel;

public class ModelOpenClassLessonQuestionList extends BaseModel {
    public Info info;
    /**
     * One question with its author, its content, whether it is liked, and like_count kept as a
     * string.
     */
    public static class ModelOpenClassLessonQuestionInfo {
        public String  question_id;
        public String  user_id;
        public String  user_name;
        public String  user_img_url;
        public String  content;
        public boolean is_liked;
        public String  like_count;
    }

    public static class Info {
        public boolean is_asked;
        public List<ModelOpenClassLessonQuestionInfo> questions;
    }
}
