package com.prinerex.util;

import android.content.Context;
import android.widget.EditText;

import app.util2.EditTextLimiter;

/**
 * The nickname field's limit: longer input is cut to NICKNAME_MAX_LENGTH characters, with a tip.
 */
public class EditTextUtil {
    public static final int NICKNAME_MAX_LENGTH = 12;

    public void setTextLimit(Context context, EditText editText) {
        new EditTextLimiter().limit(context, editText, "昵称最多" + NICKNAME_MAX_LENGTH + "个字", NICKNAME_MAX_LENGTH, null, null);
    }
}
