package com.prinerex.util;

import com.prinerex.common.model.AppConfig;

/**
 * Whether the pressure brushes may be used: the device reports the force of a touch (AppConfig's
 * isSupport3DTouch, which PressUtil finds out).
 */
public class UserPermissionChecker {
    private static final UserPermissionChecker INSTANCE = new UserPermissionChecker();

    public static UserPermissionChecker getInstance() {
        return INSTANCE;
    }

    public boolean isPermitted() {
        return AppConfig.getInstance().isSupport3DTouch;
    }

    public boolean hasPermission() {
        return isPermitted();
    }
}
