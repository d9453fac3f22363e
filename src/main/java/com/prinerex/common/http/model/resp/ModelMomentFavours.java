package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.ArrayList;

public class ModelMomentFavours extends BaseModel {
    /** A like of a moment: its id, who gave it and when. */
    public static class ModelMomentFavourInfo {
        public String collect_id;
        public String user_id;
        public String user_name;
        public String user_img_url;
        public String date;
    }
    public Info info;

    public static class Info {
        public String collect_count;
        public ArrayList<ModelMomentFavourInfo> collect_list;
    }
}
