package com.prinerex.common.event.user;

public class UserEvent {
    public static class UserLoginEvent {
    }
    public static class Info {
    }

    public static class FollowEvent {
    }
}
