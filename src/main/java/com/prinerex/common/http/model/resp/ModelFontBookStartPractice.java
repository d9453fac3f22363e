package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelFontBookStartPractice extends BaseModel {
    public Info info;
    public static class ModelFontBookStartPracticeInfo {
    }


    public static class Info {
        public String date;
        public String ini_path;
        public String is_write;
        public String oss_path;
        public String zip_path;
        public String zip_update;
    }
}
