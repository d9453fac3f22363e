/*
 * Response listing banner entries, plus a converter that builds a BannerInfo from a
 * recommendation-list banner.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class ModelBanner extends BaseModel {
    public List<BannerInfo> banners;

    public static BannerInfo cast(ModelMainRecommendMultipleList.BannerModel model) {
        // Copies only type, title, detail data and picture, so sub_title, bg_url and have_free
        // stay null; type becomes text through String.valueOf, e.g. 2 becomes "2", and a null
        // model throws on the first field read.
        BannerInfo info = new BannerInfo();
        info.type = String.valueOf(model.type);
        info.title = model.title;
        info.detail_id = model.detailData;
        info.pic_url = model.pic;
        return info;
    }


    public static class BannerInfo extends QsModel {
        public String type;/* 0,h5,1,视频,2,详情 */
        public String sub_title;
        public String title;
        public String pic_url;
        public String bg_url;        /*类型为0的时候 h5链接*/
        public String have_free;    /*type == 2的时候*/
        public String detail_id;   /*type == 1 2的时候*/
    }
}
