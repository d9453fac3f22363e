package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelFontBookStartPractice extends BaseModel {
    public String info;
    public static class ModelFontBookStartPracticeInfo {
    }

}
