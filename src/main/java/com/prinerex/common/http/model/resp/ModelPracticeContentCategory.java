package com.prinerex.common.http.model.resp;

public class ModelPracticeContentCategory {
    public static class TagModel {
    }
    public String book;
}
