package com.prinerex.common.http.model.req;

public class ModelOpenClassLessonReq {
    public String lesson_id;
    public String last_id;
    public String content;
}
