/*
 * Wraps an applicant's profile under info: contact details, signature, real name and the
 * organization the applicant is tied to. Every field is kept as a string.
 */
package com.prinerex.common.http.model.resp;

import android.text.TextUtils;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

public class ModelSirInfo extends BaseModel {
    public InfoModel info;

    public static class InfoModel implements QsNotProguard {
        public String user_phone; // 用户手机号
        public String user_gender; //用户性别
        public String user_email; //用户邮箱
        public String user_address; //用户地址
        public String user_sign;//用户签名
	public String true_name; //申请人真实姓名

	public String organization_name;// 社团名称
	public String organization_desc;//社团简介
	public String organization_id;//社团id
	public String organization_pic;//社团图片
	public String record_id;

        /**
         * Requires both organization_id and organization_name to be non-empty. TextUtils.isEmpty
         * treats null and empty alike, and the other fields are not checked.
         */
        public boolean isValidate() {
            return !TextUtils.isEmpty(organization_id) && !TextUtils.isEmpty(organization_name);
        }
    }
}
