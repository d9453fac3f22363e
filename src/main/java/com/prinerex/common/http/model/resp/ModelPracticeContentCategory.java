package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelPracticeContentCategory extends BaseModel {
    public static class TagModel {
    }
    public String book;
}
