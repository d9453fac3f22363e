/*
 * Lists the ways to react when a required login is missing.
 */
package com.prinerex.common.aspect;

public enum NotLoginStyle {
    SHOW_TOAST,
    GO_LOGIN_VIEW,
    DO_NOTHING,
    SHOW_DIALOG,
}
