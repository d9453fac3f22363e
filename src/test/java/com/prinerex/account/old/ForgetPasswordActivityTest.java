/*
 * Resets a password through ForgetPasswordActivity with the number, the SMS code and a new
 * password, then checks the stored password on the server. One test sends the code through the
 * screen. The other places the code in the store beforehand, so the reset relies only on what is
 * typed.
 */
package com.prinerex.account.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util2.UrlHasher;
import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    /** A forgotten password is reset with the SMS code sent to the number: the server keeps the new one. */
    @Test
    public void theSentCodeResetsThePassword() throws Exception {
        BackendServer server = BackendServer.start();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        Screens.typeNumberAndSentCode(forget, server, "13800000003");
        ((EditText) forget.findViewById(R.id.et_pwd)).setText("new456");
        forget.findViewById(R.id.text_sure).performClick();
        assertTrue(Screens.idleUntil(forget::isFinishing));
        assertEquals("密码找回成功", ShadowToast.getTextOfLatestToast());
        // The store is checked against UrlHasher.hash of the new password, and the next line makes
        // sure the old "abc123" no longer matches.
        assertTrue(Store.passwordMatches(server.store.userByLogin("13800000003"), UrlHasher.hash("new456")));
        assertFalse(Store.passwordMatches(server.store.userByLogin("13800000003"), UrlHasher.hash("abc123")));
    }

    /** A code sent before the screen was opened again resets the password of the number typed in. */
    @Test
    public void aCodeSentEarlierResetsThePasswordOfTheNumberTyped() throws Exception {
        BackendServer server = BackendServer.start();
        // Putting the code into smsCodes directly skips the send tap, so this screen never asked
        // for a code itself.
        server.store.smsCodes.put("13800000003", "123456");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.edit_phonenum)).setText("13800000003");
        ((EditText) forget.findViewById(R.id.edit_code)).setText("123456");
        ((EditText) forget.findViewById(R.id.et_pwd)).setText("new456");
        forget.findViewById(R.id.text_sure).performClick();
        assertTrue(Screens.idleUntil(forget::isFinishing));
        assertTrue(Store.passwordMatches(server.store.userByLogin("13800000003"), UrlHasher.hash("new456")));
    }
}
