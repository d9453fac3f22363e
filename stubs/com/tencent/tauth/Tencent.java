// Stand-in for the Tencent QQ open SDK (com.tencent.tauth.Tencent): the app's QQ session, holding
// the open id and access token that the QQ sign-in (the ShareSDK stand-in) gave.
package com.tencent.tauth;

import android.content.Context;

public class Tencent {
    private String openId;
    private String accessToken;
    private String expiresIn;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
