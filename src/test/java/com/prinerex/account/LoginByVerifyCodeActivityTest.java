package com.prinerex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.model.UserConfig;
import com.prinerex.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginByVerifyCodeActivityTest {

    /**
     * The SMS code login: the code is asked for the typed number, a wrong code is refused with the
     * server's word and leaves the user out, the code that was sent logs in and opens home.
     */
    @Test
    public void aWrongCodeIsRefusedAndTheSentCodeLogsIn() throws Exception {
        BackendServer server = BackendServer.start();
        if (UserConfig.isLogin()) UserConfig.getInstance().logout();
        LoginByVerifyCodeActivity screen = Robolectric.buildActivity(LoginByVerifyCodeActivity.class).setup().get();
        screen.et_phone.setText("13800000002");
        Screens.tap(screen.findViewById(R.id.text_sendcode));
        Screens.idle();
        String sent = server.store.smsCodes.get("13800000002");
        assertNotNull("the code is sent to the typed number", sent);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

        screen.check_privacy.setChecked(true);
        screen.edit_code.setText(sent.equals("000000") ? "111111" : "000000");
        Screens.tap(screen.findViewById(R.id.tv_phone_login));
        Screens.idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserConfig.isLogin());

        screen.edit_code.setText(sent);
        Screens.tap(screen.findViewById(R.id.tv_phone_login));
        Screens.idle();
        assertTrue(UserConfig.isLogin());
        assertEquals("102", UserConfig.getInstance().getUserId());
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Closing the screen while the resend countdown runs ends the countdown: the closed screen's label is left alone. */
    @Test
    public void closingTheScreenEndsTheCountdown() throws Exception {
        BackendServer server = BackendServer.start();
        org.robolectric.android.controller.ActivityController<LoginByVerifyCodeActivity> controller = Robolectric.buildActivity(LoginByVerifyCodeActivity.class).setup();
        LoginByVerifyCodeActivity screen = controller.get();
        screen.et_phone.setText("13800000003");
        Screens.tap(screen.findViewById(R.id.text_sendcode));
        Screens.idle();
        controller.pause().stop().destroy();
        Screens.idle(); // a second told before the close
        String shown = screen.text_sendcode.getText().toString();
        assertTrue(shown, shown.startsWith("倒计时"));
        Thread.sleep(1500);
        Screens.idle();
        assertEquals(shown, screen.text_sendcode.getText().toString());
        server.store.smsCodes.remove("13800000003"); // the code goes unused: a later test asking for one must not read it
    }

    /** A login stores the user's profile under that user, so the next start shows it. */
    @Test
    public void theLoggedInProfileIsStored() throws Exception {
        BackendServer.start();
        if (UserConfig.isLogin()) UserConfig.getInstance().logout();
        Screens.logIn("102");
        assertEquals("临池", RuntimeEnvironment.getApplication().getSharedPreferences("UserConfig_102", 0).getString("nikeName", null));
    }
}
