/*
 * Response saying whether the user may apply for certification; state 0 is the only passing value,
 * and stateInfo carries the server's message text.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.annotation.QsNotProguard;

/**
 * 监测是否具有B扩用户的资格
 */

public class ModelCheckCanCertificate extends BaseModel {
    public DataBean data;

    public static class DataBean implements QsNotProguard {
        public int state;
        public String stateInfo;

        //0:暂时具有，基本条件  1:没有手机号  2:青少年用户3:已完成认证
        public String getMessage() {
            return stateInfo;
        }

        public boolean isValidate() {
            return state == 0;
        }
    }
}
