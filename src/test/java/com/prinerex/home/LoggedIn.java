package com.prinerex.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.prinerex.R;
import com.prinerex.account.AccountActivity;
import com.prinerex.common.model.UserConfig;

import org.robolectric.Robolectric;

import server.BackendServer;

/** The home tests' start: the backend stand-in, and a seeded user logged in on the app's password login screen. */
public final class LoggedIn {
    private LoggedIn() {
    }

    public static void as(String phone, String userId) throws Exception {
        BackendServer.start();
        if (UserConfig.isLogin()) UserConfig.getInstance().logout();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((EditText) account.findViewById(R.id.et_account)).setText(phone);
        ((EditText) account.findViewById(R.id.et_pwd)).setText("abc123");
        account.findViewById(R.id.check_privacy).performClick();
        account.findViewById(R.id.tv_phone_login).performClick();
        idleUntil(() -> userId.equals(UserConfig.getInstance().getUserId()));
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
