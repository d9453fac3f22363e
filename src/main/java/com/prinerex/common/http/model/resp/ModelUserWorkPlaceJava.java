/*
 * Wraps three counts under data: VIP users, trial users and courses. Each is kept as a string
 * rather than a number.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

public class ModelUserWorkPlaceJava extends BaseModel {
    public ModelUserWorkPlaceJavaInfo data;

    public static class ModelUserWorkPlaceJavaInfo extends QsModel {

        public String vipUserCount;
        public String tryUserCount;
        public String courseCount;//课程总数
    }
}
