/*
 * Walks password recovery through its three screens against a BackendServer seeded with one user
 * whose login name and phone are the same number. The account screen is started with that number,
 * and each later screen is built from the intent its predecessor started. The SMS code is read
 * from the posted notification and typed in, then a new password is entered. The test checks the
 * success toast, that both the reset and account screens finish, and that the stored password
 * equals the encoded new one.
 */
package com.prinerex.resetpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;
import server.Store;

import app.util2.UrlHasher;

@RunWith(RobolectricTestRunner.class)
public class FindPwdInputAccountActivityTest {

    /** The older password recovery, which the host starts with the account: the number's SMS code, then the new password, which the server keeps. */
    @Test
    public void theAccountsCodeLetsANewPasswordBeSet() throws Exception {
        // The user is seeded before any screen opens, so the account number passed in the intent
        // already exists when the first request is made.
        BackendServer server = BackendServer.start();
        JsonObject user = new JsonObject();
        user.addProperty("id", server.store.newId());
        user.addProperty("login_name", "13900000055");
        user.addProperty("phone", "13900000055");
        user.addProperty("password", "abc123");
        server.store.insert("users", user);
        // The application shadow records every started activity; peekNextStartedActivity only
        // looks, while getNextStartedActivity also removes the intent, so each screen takes the
        // intent exactly once.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FindPwdInputAccountActivity.class).putExtra("accountname", "13900000055");
        FindPwdInputAccountActivity account = Robolectric.buildActivity(FindPwdInputAccountActivity.class, start).setup().get();
        account.findViewById(R.id.btn_findpwd_next).performClick();
        // Waits until the account screen has started its next screen; the code screen below is
        // built from that intent, extras included.
        assertTrue(Screens.idleUntil(() -> app.peekNextStartedActivity() != null));
        FindPwdInputOauthCodeActivity code = Robolectric.buildActivity(FindPwdInputOauthCodeActivity.class, app.getNextStartedActivity()).setup().get();
        code.findViewById(R.id.btn_findpwd_getcode).performClick();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The code is delivered as a notification, so the test waits until at least one has been
        // posted.
        assertTrue(Screens.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
        // The latest notification is used, and all non-digits are stripped from its text, so a
        // text like "code 123456" leaves "123456".
        List<Notification> sms = shadowOf(manager).getAllNotifications();
        ((EditText) code.findViewById(R.id.edit_findpwd_oauthcode)).setText(sms.get(sms.size() - 1).extras.getString(Notification.EXTRA_TEXT).replaceAll("\\D", ""));
        Screens.tap(code.findViewById(R.id.btn_findpwd_next));
        assertTrue(Screens.idleUntil(() -> app.peekNextStartedActivity() != null));
        FindPwdResetPwdActivity reset = Robolectric.buildActivity(FindPwdResetPwdActivity.class, app.getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.edit_findpwd_newpwd)).setText("new456");
        Screens.tap(reset.findViewById(R.id.btn_findpwd_next));
        // Success finishes the reset screen asynchronously, so the test waits for that before
        // reading the toast.
        assertTrue(Screens.idleUntil(reset::isFinishing));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.findpwd_resetpwd_succes), ShadowToast.getTextOfLatestToast());
        // The first screen of the chain must be finishing too, so success closes the whole flow.
        assertTrue(account.isFinishing());
        // The password is stored in encoded form, so it is compared with UrlHasher.encode of the
        // new password, not the plain text.
        assertEquals(UrlHasher.encode("new456"), Store.str(server.store.userByLogin("13900000055"), "password"));
    }
}
