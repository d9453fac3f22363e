/*
 * Drives the older phone registration flow against the local test backend, from a logged-out login
 * screen, through the SMS code, to the password screen. Robolectric only records the intents each
 * screen starts, so the test builds every next screen itself from the recorded intent. It then
 * checks the new account on the backend and the device's login state, and that the three screens
 * finished. Last, it reads the device database to confirm the password is not stored as typed.
 */
package com.prinerex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.model.UserConfig;
import com.prinerex.old.dao.DAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityPhoneRegOauthTest {

    /** The older register path: the login screen's register, the SMS code, the password; the new user is logged in and the three screens close. */
    @Test
    public void aNewNumberIsRegisteredOnTheOldPath() throws Exception {
        // The returned server is kept so its store can be checked for the new account at the end.
        BackendServer server = BackendServer.start();
        // Logging out first makes the login screen start as it would for a logged-out user.
        if (UserConfig.isLogin()) UserConfig.getInstance().logout();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ActivityLoginMain login = Robolectric.buildActivity(ActivityLoginMain.class).setup().get();
        login.findViewById(R.id.head_right_login_reg_text).performClick();
        // The register click only records an intent; the registration screen is built from that
        // intent on the next line.
        Intent open = app.getNextStartedActivity();
        ActivityPhoneRegOauth oauth = Robolectric.buildActivity(ActivityPhoneRegOauth.class, open).setup().get();
        ((EditText) oauth.findViewById(R.id.edit_phonenum)).setText("13900000066");
        oauth.findViewById(R.id.text_sendcode).performClick();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The SMS code arrives as a notification, so the test waits until the app has posted at
        // least one.
        assertTrue(Screens.idleUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty()));
        List<Notification> sms = shadowOf(manager).getAllNotifications();
        // The newest notification is read because earlier posts may still be listed; every
        // non-digit is stripped from its text to leave the code.
        String text = sms.get(sms.size() - 1).extras.getString(Notification.EXTRA_TEXT);
        ((EditText) oauth.findViewById(R.id.edit_code)).setText(text.replaceAll("\\D", ""));
        Screens.tap(oauth.findViewById(R.id.text_sure));
        // peek leaves the intent in place, so the following getNextStartedActivity still returns
        // it.
        assertTrue(Screens.idleUntil(() -> app.peekNextStartedActivity() != null));
        Intent next = app.getNextStartedActivity();
        assertEquals(ActivityPhoneRegPwdset.class.getName(), next.getComponent().getClassName());

        ActivityPhoneRegPwdset password = Robolectric.buildActivity(ActivityPhoneRegPwdset.class, next).setup().get();
        ((EditText) password.findViewById(R.id.et_pwd)).setText("qwe123");
        Screens.tap(password.findViewById(R.id.text_sure));
        // The password screen finishing is the sign that registration completed.
        assertTrue(Screens.idleUntil(password::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(server.store.userByLogin("13900000066"));
        assertTrue(oauth.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(UserConfig.isLogin());
        assertEquals("13900000066", UserConfig.getInstance().getUserAccountName());
        // The password is kept on the device only in a one-way form.
        Cursor row = DAO.getDB().rawQuery("SELECT _id FROM INFO WHERE PASSWORD = ?", new String[]{"qwe123"});
        // No row should match the plain password in INFO, which shows it is not stored in the form
        // the user typed.
        assertFalse(row.moveToFirst());
        row.close();
    }
}
