/*
 * Outcome carried by UserEvent.UserLoginEvent: login succeeded, failed, or the user logged out.
 */
package com.prinerex.common.event.user;

public enum LoginType {
    SUCCESS,
    FAIL,
    LOGOUT
}
