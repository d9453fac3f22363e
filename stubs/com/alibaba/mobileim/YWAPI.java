// Stand-in for Alibaba IM (com.alibaba.mobileim.YWAPI): entry of the IM. The stand-in's chat
// service is local to this machine (see conversation.YWChatStore).
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.mobileim.channel.IMChannel;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {
    private static Application application;
    private static final Map<String, YWIMKit> kits = new HashMap<>();

    public static void init(Application app, String appKey) {
        if (application != app) {
            kits.clear();
        }
        application = app;
        IMChannel.setApplication(app);
    }

    /**
     * Ignored in this stub; the IM SDK uses it to turn its log output on or off.
     */
    public static void enableSDKLogOutput(boolean enable) {
    }

    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        if (application == null) {
            throw new IllegalStateException("YWAPI.init was not called");
        }
        YWIMKit kit = kits.get(userId);
        if (kit == null) {
            kit = new YWIMKit(application, userId, appKey);
            kits.put(userId, kit);
        }
        return kit;
    }
}
