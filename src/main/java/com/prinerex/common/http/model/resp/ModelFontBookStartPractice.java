package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelFontBookStartPractice extends BaseModel {
    public Info info;
    /** The practice of a font book: when it was last written and where its record is. */
    public static class ModelFontBookStartPracticeInfo {
        public String date;
        public String ini_path;
    }


    public static class Info extends ModelFontBookStartPracticeInfo {
        public int is_write;
        public String oss_path;
        public String zip_path;
        public String zip_update;
        public String brush_type;
        public String brush_width;
        public String complete_count;
    }
}
