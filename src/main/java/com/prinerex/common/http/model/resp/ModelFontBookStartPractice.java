package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelFontBookStartPractice extends BaseModel {
    public String info;
    public static class ModelFontBookStartPracticeInfo {
    }

    private String result;

    public String getResult() {
        return result;
    }
}
