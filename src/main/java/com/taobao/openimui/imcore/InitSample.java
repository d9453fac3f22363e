/*
 * Keeps one instance, created when the class loads, whose initIMSDK stores the result of
 * c.a(USER_ID, APP_KEY). getIMCore returns null until then, and later changes to the two static
 * fields don't reach it.
 */
package com.taobao.openimui.imcore;

import com.alibaba.mobileim.c;
import com.alibaba.mobileim.g;

/**
 * IMCore初始化Sample，涉及到sdk参数填写
 */
public class InitSample {
    /**
     * 用于初始化IMCore的userid，该字段必须填写
     * */

    public static String USER_ID = "";
    /** 该字段必须填写 */
    public static String APP_KEY = "YOUR_APP_KEY";

    private static InitSample sInstance;
    private g mIMCore;

    static {
        sInstance = new InitSample();
    }

    public static InitSample getInstance() {
        return sInstance;
    }

    public g getIMCore() {
        return mIMCore;
    }

    public void initIMSDK() {
        mIMCore = c.a(USER_ID, APP_KEY);
    }



}
