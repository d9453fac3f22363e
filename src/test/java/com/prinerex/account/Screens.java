package com.prinerex.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.R;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.model.UserConfig;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.BackendServer;

/** A logged-in session, waiting for the app's work threads and a tap on a dialog's button, for the account tests. */
public final class Screens {
    private Screens() {
    }

    /** Logs the seeded user in as the login does once the server has taken it: its profile is fetched and stored. */
    public static void logIn(String userId) {
        ModelUserInfoJava profile = QsHelper.getHttpHelper().create(UserHttp.class).requestUserInfoNew(userId);
        profile.data.userId = userId;
        if (!UserConfig.getInstance().updateUserInfo(profile)) throw new AssertionError("no profile of " + userId);
    }

    /** Types the number on an SMS-code screen, asks for the code and types the code the server sent. */
    public static void typeNumberAndSentCode(Activity screen, BackendServer server, String phone) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.edit_phonenum)).setText(phone);
        screen.findViewById(R.id.text_sendcode).performClick();
        if (!idleUntil(() -> server.store.smsCodes.get(phone) != null)) throw new AssertionError("no code sent to " + phone);
        ((EditText) screen.findViewById(R.id.edit_code)).setText(server.store.smsCodes.get(phone));
    }

    /** Taps as a user does, past the screens' guard against a second tap within half a second. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }

    /** Runs the main looper until the condition holds (or about four seconds have passed). */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 80 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Taps the view that shows the text in a dialog on screen. */
    public static void tapInDialog(String text) throws InterruptedException {
        View[] found = new View[1];
        idleUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && found[0] == null) found[0] = find(dialog.getWindow().getDecorView(), text);
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no dialog shows " + text);
        found[0].performClick();
        idleUntil(() -> false);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
