package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelPracticeContent extends BaseModel {
    public static class LanguageModel {
    }
    public List<ContentData> book;
    public static class ContentData {
    }
}
