package com.prinerex.common.http.model.resp;

import java.util.List;

import com.prinerex.common.http.model.BaseModel;

public class ModelPracticeContentCategory extends BaseModel {
    public static class TagModel {
    }
    public List<TagModel> book;
}
