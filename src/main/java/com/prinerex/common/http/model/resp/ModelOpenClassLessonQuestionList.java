package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelOpenClassLessonQuestionList extends BaseModel {
    public Info info;
    public static class ModelOpenClassLessonQuestionInfo {
    }

    public static class Info {
        public String is_asked;
        public String questions;
    }
}
