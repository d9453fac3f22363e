/*
 * Response base that reads status and message from either of two field pairs.
 */
package com.prinerex.common.http.model;

import android.text.TextUtils;

import com.garletix.qsbase.common.model.QsModel;

public class BaseModel extends QsModel {
    private String message;
    private String msg;
    private String code;
    private String result;
    public long stime;

    @Override
    public String getMessage() {
        return TextUtils.isEmpty(msg) ? message : msg;
    }

    public String getResult() {
        return TextUtils.isEmpty(code) ? result : code;
    }

    @Override
    public boolean isResponseOk() {
        // A non-empty code decides first: "200" is ok and "500" is not; with no code, result "0"
        // is ok; with neither field set, the response counts as ok.
        if (!TextUtils.isEmpty(code)) {
            return "200".equals(code);
        } else if (!TextUtils.isEmpty(result)) {
            return "0".equals(result);
        }
        return true;
    }

    @Override
    public boolean isLastPage() {
        return false;
    }
}
