package com.prinerex.c;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * The app's accounts on third-party platforms (Sina Weibo...) through ShareSDK: whether one is
 * authorized, and authorizing one.
 */
public class SocialLoginManager {
    private static SocialLoginManager instance;

    public static synchronized SocialLoginManager getInstance() {
        if (instance == null) instance = new SocialLoginManager();
        return instance;
    }

    public boolean isAuthorized(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        return platform != null && !TextUtils.isEmpty(platform.getDb().getToken());
    }

    /** The listener hears the end of the authorization. */
    public void authorize(String platformName, ShareListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(listener);
        platform.authorize();
    }
}
