/*
 * WeChat variant of QQLoginListener that differs only in how the logged-in user is stored.
 */
package com.prinerex.old.authentication;

import android.app.Activity;

import com.prinerex.old.CurrentUserInfoContainer;

/**
 * The WeChat login of the login screen (see {@link QQLoginListener}).
 */
public class WechatLoginListener extends QQLoginListener {
    public WechatLoginListener(Activity activity, ThirdLoginInterface listener) {
        super(activity, listener);
    }

    @Override
    protected void keepUser(int userId, String loginName, String openId, String token, String path) {
        // Stores the user as a WeChat login, with the same arguments as the QQ version.
        CurrentUserInfoContainer.getInstance().loginWeixin(userId, loginName, null, null, openId, null, token, openId, path);
    }
}
