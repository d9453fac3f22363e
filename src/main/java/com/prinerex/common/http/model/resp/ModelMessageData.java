/*
 * A response with a list of messages in info, each one a MsgModel.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelMessageData extends BaseModel {
    public List<MsgModel> info;

    /**
     * type is an int, so it reads 0 when unset; every other field is a string that can be null.
     */
    public static class MsgModel {
        public int    type;
        public String s_text;
        public String detail;
        public String detail_id;
        public String book_id;
        public String pic_url;
        public String date;
        public String user_id;
        public String user_name;
        public String user_img_url;
        public String tracking_number;
    }
}
