package com.prinerex.login;

import com.prinerex.bean.LoginResponse;
import com.prinerex.bean.NewLoginPhoneBindChangeResponse;
import com.prinerex.bean.NewLoginPhoneCheckResponse;
import com.prinerex.bean.NewLoginPhoneLoginResponse;
import com.prinerex.bean.NewLoginPhoneRegResponse;
import com.prinerex.bean.NewLoginPhoneResetPwdResponse;

/**
 * The answers of {@link LoginApi}: success is false when the server could not be reached, and the
 * response is null when it answered nothing readable. A screen overrides the answer it waits for.
 */
public class LoginApiCallback {
    public void onEmailLoginResult(boolean success, LoginResponse response) {
    }

    public void onPhoneLoginResult(boolean success, NewLoginPhoneLoginResponse response) {
    }

    public void onResult(boolean success, NewLoginPhoneCheckResponse response) {
    }

    public void onResult(boolean success, NewLoginPhoneRegResponse response) {
    }

    public void onResult(boolean success, NewLoginPhoneResetPwdResponse response) {
    }

    /** Binding a phone; the answer of a change of the bound phone comes to {@link #onResponse}. */
    public void onResult(boolean success, NewLoginPhoneBindChangeResponse response) {
    }

    public void onResponse(boolean success, NewLoginPhoneBindChangeResponse response) {
    }
}
