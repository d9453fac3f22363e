package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelFontBookRecommendData extends BaseModel {
    public static class FontBookGroup {
    }
    public List<FontBookGroup> info;

    public static class RecommendFontBookGroup {
    }
}
