package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelEmblemsAchieve extends BaseModel {
    public Info info;

    public static class Info {
        public String best_show;
        public String level;
        public String need_pop;
    }
}
