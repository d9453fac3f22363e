package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelFontBookRecommendData extends BaseModel {
    /** A group of recommended font books, with its name and id. */
    public static class FontBookGroup {
        public String recommend_id;
        public String s_name;
        public List<ModelFontBookInfo> recommends;
    }
    public List<FontBookGroup> info;

    public static class RecommendFontBookGroup {
    }
}
