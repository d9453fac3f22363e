package com.prinerex.old.authentication;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.prinerex.common.im.IMHelper;

/**
 * What a screen is told when it sent the user to the login screen ({@code ActivityLoginMain.mListener},
 * {@code CurrentUserInfoContainer.checkLogin}). The login screen calls {@link #onLoginSuccess} and
 * {@link #onLoginFailed}; the screens override the result under the names of their versions
 * ({@link #onResult}, {@link #onLoginResult}, {@link #onAuthResult}, {@link #onPhoneLoginResult}), each of which
 * hands on to the next,
 * so the one a screen overrides runs once.
 */
public abstract class AuthCallback {

    /** After a login: the flag and the text (a phone number) come from the login screen. */
    public void onLoginSuccess(boolean flag, String info) {
        onResult(flag, info);
    }

    /** After a failed login: the result is told as not successful. */
    public void onLoginFailed() {
        onResult(false, null);
    }

    /** A login or registration that did not go through. */
    public void onFailure() {
        onLoginFailed();
    }

    public void onResult(boolean success, String info) {
        onLoginResult(success, info);
    }

    public void onLoginResult(boolean success, String info) {
        onAuthResult(success, info);
    }

    public void onAuthResult(boolean success, String info) {
        onPhoneLoginResult(success, info);
    }

    public void onPhoneLoginResult(boolean success, String info) {
    }

    public void onCancel() {
        onAuthCancelled();
    }

    public void onAuthCancelled() {
        onAuthCancel();
    }

    public void onAuthCancel() {
    }

    /** Logs the current user in to the chat service, and tells the callback how it went. */
    public static void login(final IWxCallback callback) {
        IMHelper.getInstance().login(new IMHelper.IMLoginCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onFail() {
                if (callback != null) callback.onError(0, "login failed");
            }
        });
    }
}
