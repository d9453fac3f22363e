// Stand-in for Alibaba IM (com.alibaba.mobileim.channel.IMChannel): the application the IM runs in.
package com.alibaba.mobileim.channel;

import android.app.Application;

public class IMChannel {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
