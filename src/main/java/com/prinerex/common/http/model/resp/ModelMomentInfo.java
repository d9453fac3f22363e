/*
 * Holds only the nested detail type of a moment; the outer class adds no fields.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelMomentInfo extends BaseModel {
    /**
     * One moment with its id, author, date, data type, text and picture, all as strings.
     */
    public static class ModelMomentInfoDetail {
        public String dynamic_id;
        public String user_id;
        public String user_name;
        public String user_img;
        public String date;
        public String data_type;
        public String s_desc;
        public String s_pic;
    }
}
