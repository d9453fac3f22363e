package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelTypefaceInfo extends BaseModel {
    public Info info;
    public static class TypefaceDetail {
    }
    public List<String> images;

    public static class Info {
        public String download_count;
        public String late_data;
        public String style_name;
        public String user_name;
    }
}
