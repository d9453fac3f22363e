package com.prinerex.account;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * The third-party accounts of this device: when another user logs in, the platforms' authorizations
 * of the one before are removed.
 */
public class AccountManager {
    private static AccountManager instance;

    public static AccountManager getInstance() {
        if (instance == null) instance = new AccountManager();
        return instance;
    }

    /** Removes the authorization (and binding) of the named platform. */
    public void removeBinding(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform != null) platform.removeAccount(true);
    }

    public void removeAuthorization(String platformName) {
        removeBinding(platformName);
    }
}
