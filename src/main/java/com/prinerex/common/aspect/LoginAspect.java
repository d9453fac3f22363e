package com.prinerex.common.aspect;

public class LoginAspect {
    public void aspectOf() {}
    public void checkLogin(ProceedingJoinPoint arg0, Login arg1) {}

    private String instance;

    public String getInstance() {
        return instance;
    }
}
