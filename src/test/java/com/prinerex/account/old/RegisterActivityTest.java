/*
 * Follows a phone registration across two screens and into settings. RegisterActivity checks the
 * number and code and starts RegisterSetPasswordActivity, which is built from that very intent.
 * The password creates the user, logs in and opens home, and settings then sends this user to the
 * phone-based password screen with the number.
 */
package com.prinerex.account.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.account.RegisterSetPasswordActivity;
import com.prinerex.account.SetPasswordByPhoneActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.settings.SettingsActivity;
import com.prinerex.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * A new number gets its SMS code, the code passes, the number is free, the password step
     * registers it: the new user is logged in and home opens.
     */
    @Test
    public void aNewNumberIsRegisteredWithItsCodeAndPassword() throws Exception {
        BackendServer server = BackendServer.start();
        if (UserConfig.isLogin()) UserConfig.getInstance().logout();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The number and the code stored for it are filled in, and the privacy control is clicked
        // before the confirm tap.
        Screens.typeNumberAndSentCode(register, server, "13900000009");
        register.findViewById(R.id.check_privacy).performClick();
        register.findViewById(R.id.text_sure).performClick();
        assertTrue(Screens.idleUntil(() -> app.peekNextStartedActivity() != null));
        Intent next = app.getNextStartedActivity();
        assertEquals(RegisterSetPasswordActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent passes along whatever extras RegisterActivity put in
        // it, as a real start would.
        RegisterSetPasswordActivity password = Robolectric.buildActivity(RegisterSetPasswordActivity.class, next).setup().get();
        password.et_pwd.setText("qwe123");
        password.text_sure.performClick();
        assertTrue(Screens.idleUntil(() -> app.peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // The account name is the registered number, and the store now holds a user with that
        // login.
        assertEquals("13900000009", UserConfig.getInstance().accountName);
        assertNotNull(server.store.userByLogin("13900000009"));

        // A user who signed up by phone sets the password through the phone, from the settings.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View passwordRow = settings.findViewById(R.id.layout_settings_setting_pwd);
        assertEquals(View.VISIBLE, passwordRow.getVisibility());
        passwordRow.performClick();
        Intent phone = app.getNextStartedActivity();
        assertEquals(SetPasswordByPhoneActivity.class.getName(), phone.getComponent().getClassName());
        // The phone screen receives the number under "bundle_key_phone", where the old-password
        // screen gets "bundle_key_account".
        assertEquals("13900000009", phone.getStringExtra("bundle_key_phone"));
    }
}
