package com.prinerex.resetpwd;

import com.prinerex.bean.FindPwdCheckAccount;
import com.prinerex.bean.FindPwdResetPwdResult;

/**
 * The answers of {@link ResetPwdManager}: success is false when the server could not be reached.
 */
public class ResetPwdCallback {
    public void onCheckAccount(boolean success, FindPwdCheckAccount account) {
    }

    public void onResult(boolean success, FindPwdResetPwdResult result) {
    }
}
