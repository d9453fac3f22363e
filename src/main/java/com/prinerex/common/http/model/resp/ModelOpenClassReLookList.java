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
    /** A piece of a re-look text message: its type ("text", or another kind shown otherwise), its value and title. */
    public static class TextModel {
        public String type;
        public String val;
        public String title;
    }

    public static class Info {
        public List<MsgModel> msg;
    }
}
