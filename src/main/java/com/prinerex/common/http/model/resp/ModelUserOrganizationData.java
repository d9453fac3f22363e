/*
 * Wraps the user's organization under data, along with its VIP count and course list.
 */
package com.prinerex.common.http.model.resp;

import android.text.TextUtils;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelUserOrganizationData extends BaseModel {
    public OrganizationInfo data;

    public static class OrganizationInfo implements QsNotProguard {
        public String organizationId;//团队id
        public String organizationName;//团队名称
        public String organizationDesc;//团队描述
        public String organizationPic;//团队图标
        public int    vipCount;
        public List<ModelCourseInfo> courseInfoList;

        /**
         * Both organizationId and organizationName must be non-empty, and TextUtils.isEmpty counts
         * null as empty. The description, picture, VIP count and course list are not checked.
         */
        public boolean isValidate() {
            return !TextUtils.isEmpty(organizationId) && !TextUtils.isEmpty(organizationName);
        }
    }
}
