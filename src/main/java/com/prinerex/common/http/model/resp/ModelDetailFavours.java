/*
 * A response that holds the collect list, each entry a FavourModel of string fields.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelDetailFavours extends BaseModel {
    /**
     * It carries date and collect_date as two separate strings, and nothing here relates one to
     * the other.
     */
    public static class FavourModel {
        public String collect_id;
        public String user_id;
        public String user_name;
        public String user_img_url;
        public String date;
        public String collect_date;
    }
    public List<FavourModel> collect;
}
