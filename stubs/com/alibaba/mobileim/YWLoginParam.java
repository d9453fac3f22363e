// Stand-in for Alibaba IM (com.alibaba.mobileim.YWLoginParam): who logs in to the IM.
package com.alibaba.mobileim;

public class YWLoginParam {
    final String userId;
    int timeoutMillis;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }

    public void setLoginTimeOut(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }
}
