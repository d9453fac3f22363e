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

    /** A section of the open-class list, as the course list shows it (the fields of the home section). */
    public static class RecommendItem implements QsNotProguard {
        public int subjectType;
        public String subjectName;
        public String moreLink;
        public List<RecommendSubItem> subjectItem;
    }

    /** A course under a section: the item of the home section. */
    public static class RecommendSubItem extends ModelMainRecommendInfo.SubjectItem {
    }
}
