package com.prinerex.old;

import com.prinerex.common.model.UserConfig;

import app.util.AppUtils;

/**
 * The logged-in user as the older screens read it: a numeric id, 0 when nobody is logged in.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public int getUserId() {
        return AppUtils.parseIntSafe(UserConfig.getInstance().getUserId());
    }
}
