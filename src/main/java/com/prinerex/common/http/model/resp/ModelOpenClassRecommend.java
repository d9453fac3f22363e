package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelOpenClassRecommend extends BaseModel {
    public RecommendData data;

    public static class RecommendData implements QsNotProguard {
        /**
         * Recommended sections arrive under menu and reuse the home section model.
         */
        public List<ModelMainRecommendInfo> menu;
    }
}
