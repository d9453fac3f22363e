package com.prinerex.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.model.UserConfig;

import server.BackendServer;

/** The home tests' start: the backend stand-in, and a seeded user's session as a login leaves it. */
public final class LoggedIn {
    private LoggedIn() {
    }

    public static void as(String userId) throws Exception {
        BackendServer.start();
        UserConfig.getInstance().updateUserInfo(HttpHelper.getInstance().create(UserHttp.class).requestUserInfoNew(userId));
    }

    /** Runs the main looper, and lets the app's worker threads answer, until the condition holds or two seconds pass. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
