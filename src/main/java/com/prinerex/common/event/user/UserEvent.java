/*
 * Groups three plain event holders: a login outcome with a request code, a follow change, and a
 * mutable info record.
 */
package com.prinerex.common.event.user;

/**
 * Events about the user: logging in or out, following another user, and changed user info.
 */
public class UserEvent {

    public static class UserLoginEvent {
        public final LoginType loginType;
        /**
         * Passed through unchanged from the constructor alongside the outcome.
         */
        public final int       requestCode;

        public UserLoginEvent(LoginType loginType, int requestCode) {
            this.loginType = loginType;
            this.requestCode = requestCode;
        }
    }

    public static class FollowEvent {
        public final String  accountId;
        public final String  userId;
        public final boolean isFriend;

        public FollowEvent(String accountId, boolean isFriend) {
            this.accountId = accountId;
            // userId always equals accountId, because the constructor copies its one id argument
            // into both fields.
            this.userId = accountId;
            this.isFriend = isFriend;
        }
    }

    /**
     * Unlike the other two holders, Info has no constructor; setId and isRefresh are public and
     * set after creation.
     */
    public static class Info {
        public String  setId;
        public boolean isRefresh;
    }
}
