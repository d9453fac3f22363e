/*
 * Starts the registration password step directly with a number in its intent, as the previous step
 * would. It checks that submitting a password creates the user on the server, logs in and opens
 * home.
 */
package com.prinerex.account.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.model.UserConfig;
import com.prinerex.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityPhoneRegPwdsetTest {

    /** The password step of the phone registration, which the host starts with the checked number: the number is registered, logged in and home opens. */
    @Test
    public void thePasswordRegistersTheNumberAndOpensHome() throws Exception {
        BackendServer server = BackendServer.start();
        // Logging out first makes the final isLogin check depend on this registration alone.
        if (UserConfig.isLogin()) UserConfig.getInstance().logout();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The number reaches the screen only through the ARG_PHONE extra; the test types just the
        // password.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ActivityPhoneRegPwdset.class).putExtra(ActivityPhoneRegPwdset.ARG_PHONE, "13900000044");
        ActivityPhoneRegPwdset password = Robolectric.buildActivity(ActivityPhoneRegPwdset.class, start).setup().get();
        ((EditText) password.findViewById(R.id.et_pwd)).setText("qwe123");
        Screens.tap(password.findViewById(R.id.text_sure));
        // Home is started only after the server answers, so the checks wait on the application's
        // record of started activities.
        assertTrue(Screens.idleUntil(() -> app.peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The server must now hold a user whose login is the number from the intent.
        assertNotNull(server.store.userByLogin("13900000044"));
        assertTrue(UserConfig.isLogin());
    }
}
