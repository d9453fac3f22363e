package com.prinerex.common.http.model.resp;

public class ModelFontBookStartPractice {
    public String info;
    public static class ModelFontBookStartPracticeInfo {
    }

    private String result;

    public String getResult() {
        return result;
    }
}
