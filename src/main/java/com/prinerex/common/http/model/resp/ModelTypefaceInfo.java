package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

import java.util.List;

public class ModelTypefaceInfo extends BaseModel {
    public Info info;
    /** A typeface as the detail screen downloads it: id, name, picture, zip, press mode and brush. */
    public static class TypefaceDetail {
        public String ziku_id;
        public String ziku_name;
        public String ziku_pic;
        public String zip_url;
        public String mode;
        public String brush_type;
        public String brush_width;
    }
    public List<String> images;

    /** The typeface's detail fields and what the detail screen shows of it. */
    public static class Info extends TypefaceDetail {
        public String download_count;
        public String late_data;
        public String style_name;
        public String user_name;
        public String complete_count;
    }
}
