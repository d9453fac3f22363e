/*
 * Wraps an application status under info. canApply is true only when code is the string 0 or 3,
 * and isConditionNotReached only when it is 4. A null code fails both.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

public class ModelSirCertificationInfo extends BaseModel {
    public InfoModel info;

    public static class InfoModel extends QsModel {
        public String code;
	public String requirement;
	public String s_cause;

        public boolean canApply() {
            return "0".equals(code) || "3".equals(code);
        }

        public boolean isConditionNotReached(){
            return "4".equals(code);
        }
    }
}
