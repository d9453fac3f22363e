/*
 * Turns an error string, usually a JSON body, into a model with error, status, httpStatus,
 * description and detail fields, and reads a user-facing message from description. Parsing falls
 * back to an empty instance when the input is empty or Gson throws. Each getMessage variant
 * returns description when it is non-empty, and otherwise a different fallback.
 */
package com.prinerex.account.model;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.google.gson.Gson;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;

public class MobSMSSErrorInfo extends QsModel {
    public String error;
    public int    status;
    public int    httpStatus;
    public String description;
    public String detail;

    public static MobSMSSErrorInfo create(String string) {
        // Empty or null input gives an instance whose fields are all null or zero, so getMessage()
        // then returns "".
        if (TextUtils.isEmpty(string)) return new MobSMSSErrorInfo();
        try {
            return new Gson().fromJson(string, MobSMSSErrorInfo.class);
        } catch (Throwable e) {
            e.printStackTrace();
            return new MobSMSSErrorInfo();
        }
    }

    /**
     * The constructor is private, so instances come only from the create factories or from Gson.
     */
    private MobSMSSErrorInfo() {
    }

    @Override public String getMessage() {
        return TextUtils.isEmpty(description) ? "" : description;
    }

    /**
     * Falls back to the caller's text, which may itself be null.
     */
    public String getMessage(String defaultMsg) {
        return !TextUtils.isEmpty(description) ? description : defaultMsg;
    }

    public String getMessage(@StringRes int stringRes) {
        return TextUtils.isEmpty(description) ? QsHelper.getString(stringRes) : description;
    }

    /**
     * A Throwable's getMessage() text is parsed as JSON; any other object, including null, gives
     * an empty instance.
     */
    public static MobSMSSErrorInfo create(Object o) {
        return o instanceof Throwable ? create(((Throwable) o).getMessage()) : new MobSMSSErrorInfo();
    }
}
