/*
 * Holds an organization's id, name, description and picture, plus a list of member entries, each
 * with its course count.
 */
package com.prinerex.common.http.model.resp;

import android.text.TextUtils;

import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelOrganizationInfo implements QsNotProguard {
    public String organizationId;
    public String organizationName;
    public String organizationDesc;
    public String organizationPic;
    public List<UserValidateInfo> userValidateList;

    public static class UserValidateInfo implements QsNotProguard {
        public int    courseCount;
        public String userId;
        public String userName;
        public String userImage;
    }

    /**
     * True when organizationId is neither null nor empty, since TextUtils.isEmpty covers both. No
     * other field is checked.
     */
    public boolean canReuse() {
        return !TextUtils.isEmpty(organizationId);
    }
}
