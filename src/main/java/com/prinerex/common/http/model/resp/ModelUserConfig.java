/*
 * Wraps configuration under data: two base path strings and a currentTimeMillis long that stays 0
 * if the response leaves it out.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

public class ModelUserConfig extends BaseModel {

    public DataBean data;

    public static class DataBean implements QsNotProguard {
        public String  commonBasePath;
        public String userBasePath;
        public long    currentTimeMillis;
    }
}
