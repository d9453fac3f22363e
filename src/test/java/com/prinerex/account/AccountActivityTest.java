/*
 * Drives the login screen against BackendServer and checks what the user sees and what UserConfig
 * holds afterwards. The first two tests go through logIn, which clears any session and submits the
 * form. The third builds the screen and only toggles the password's visibility by touch, with no
 * server call.
 */
package com.prinerex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputType;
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
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /** Types the seeded user's number and the password on the login screen and taps login. */
    private static AccountActivity logIn(String password) throws Exception {
        // The server is started before the screen is built, so the login request has something to
        // answer it.
        BackendServer.start();
        // A session left by an earlier test would make the later isLogin checks pass or fail for
        // the wrong reason.
        if (UserConfig.isLogin()) UserConfig.getInstance().logout();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((EditText) account.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) account.findViewById(R.id.et_pwd)).setText(password);
        account.findViewById(R.id.check_privacy).performClick();
        account.findViewById(R.id.tv_phone_login).performClick();
        return account;
    }

    /** The password login screen sends a wrong password; the server refuses it and the app says why. */
    @Test
    public void aWrongPasswordIsRefusedAndToldOnScreen() throws Exception {
        AccountActivity account = logIn("abc124");
        // The answer arrives off the main thread, so each round sleeps 50 ms and then runs the
        // main looper's queued work until a toast shows. The limit is 40 rounds, about two seconds
        // of sleep in all.
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserConfig.isLogin());
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    /** The right password logs in: the profile is stored and the home screen opens. */
    @Test
    public void theRightPasswordLogsInAndOpensHome() throws Exception {
        logIn("abc123");
        // peek leaves the started intent in place, so getNextStartedActivity on the next line
        // still returns it. The application's record is read, not the activity's.
        assertTrue(Screens.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(UserConfig.isLogin());
        assertEquals("101", UserConfig.getInstance().getUserId());
        assertEquals("墨香", UserConfig.getInstance().nikeName);
    }

    /** The lock beside the password field, touched, shows the typed password; touched again, hides it. */
    @Test
    public void theLockShowsAndHidesThePassword() throws Exception {
        Screens.touchMode();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        EditText password = account.findViewById(R.id.et_pwd);
        password.setText("abc123");
        Screens.touch(account.findViewById(R.id.img_pwd_lock));
        // TYPE_CLASS_TEXT is 0x1 and the visible-password variation is 0x90, so the expected type
        // is 0x91. After the second touch it is 0x1 | 0x80 = 0x81.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        // The layout holds the text that is drawn, so a match here means the characters show
        // unmasked.
        assertEquals("abc123", password.getLayout().getText().toString());
        Screens.touch(account.findViewById(R.id.img_pwd_lock));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        // Once hidden, the drawn text is a transformed form that no longer equals the typed
        // "abc123".
        assertFalse("abc123".equals(password.getLayout().getText().toString()));
    }
}
