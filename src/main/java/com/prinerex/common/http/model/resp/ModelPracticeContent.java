package com.prinerex.common.http.model.resp;

import java.util.List;

public class ModelPracticeContent {
    public static class LanguageModel {
    }
    public List<ContentData> book;
    public static class ContentData {
    }
}
