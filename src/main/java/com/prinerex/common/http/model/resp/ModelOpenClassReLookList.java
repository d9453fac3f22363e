package com.prinerex.common.http.model.resp;

import java.util.List;

import com.prinerex.common.http.model.BaseModel;

public class ModelOpenClassReLookList extends BaseModel {
    public static class MsgModel {
        public String msg_id;
        public String type;
        public String text;
        public String url;
        public String poster;
        public String user_name;
        public String user_img_url;
    }
    public Info info;
    public static class TextModel {
    }

    public static class Info {
        public List<MsgModel> msg;
    }
}
