package com.prinerex.common.http.model.resp;

public class ModelOpenClassLessonQuestionList {
    public String info;
    public static class ModelOpenClassLessonQuestionInfo {
    }
}
