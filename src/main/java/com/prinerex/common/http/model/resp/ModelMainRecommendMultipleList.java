/*
 * Carries a response whose data field groups four lists: banners, user-collected inscriptions,
 * subject type names with their codes, and recommended subject sections reused from
 * ModelMainRecommendInfo. The nested types hold plain fields only, with no logic or defaults, so a
 * list the response leaves unset stays null.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelMainRecommendMultipleList extends BaseModel {
    public RecommendData data;

    /**
     * One banner entry. Its int type and position default to 0 when unset, and detailData is kept
     * as an unparsed string.
     */
    public static class BannerModel implements QsNotProguard{
        public String   title;
        public String   pic;
        public String detailData;
        public String   shareContent;
        public int      type;
        public int      position;
    }

    public static class SubjectTypeResultsModel implements QsNotProguard{
        public String   name;
        public int      type;
    }

    public static class RecommendData implements QsNotProguard {
        public List<BannerModel> bannerResultList;
        public List<ModelInscriptionInfo> userCollectList;
        public List<SubjectTypeResultsModel> subjectTypeResults;
        public List<ModelMainRecommendInfo> recommendList;
    }
}
