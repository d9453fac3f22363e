package com.prinerex.account.old;

import com.prinerex.login.LoginApi;

/**
 * Setting the password of a phone account, for the screens of this package: the requests are those of
 * {@link LoginApi}.
 */
public class OldAccountManager {
    private static OldAccountManager instance;

    public static OldAccountManager getInstance() {
        if (instance == null) instance = new OldAccountManager();
        return instance;
    }

    /** A new password for the phone's account (after its SMS code was checked). */
    public void resetPassword(String phone, String pwd, OldAccountCallback callback) {
        LoginApi.getInstance().resetPassword(phone, pwd, callback);
    }

    /** Registers the phone with its first password. */
    public void setRegisterPassword(String phone, String pwd, OldAccountCallback callback) {
        LoginApi.getInstance().registerPhone(phone, pwd, callback);
    }
}
