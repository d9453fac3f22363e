// Stand-in for the Alibaba IM base library (com.alibaba.wxlib.util.SysUtil): which process the app
// runs in. The IM stand-in has no service process of its own, so every process is the main one.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static boolean isTCMSServiceProcess(Context context) {
        return false;
    }

    public static boolean isMainProcess() {
        return application != null;
    }
}
