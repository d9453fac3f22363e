package com.prinerex.common.event.user.login;

public class UserLoginEvent {
    public String loginType;
}
