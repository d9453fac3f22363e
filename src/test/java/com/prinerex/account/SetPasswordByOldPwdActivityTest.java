package com.prinerex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.function.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util2.UrlHasher;
import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordByOldPwdActivityTest {

    /** The password row of the settings opens the change for an account user (type 1), where the passwords are typed. */
    private static SetPasswordByOldPwdActivity change(String oldPassword, String newPassword) throws Exception {
        Screens.logIn("102");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.layout_settings_setting_pwd).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals("13800000002", intent.getStringExtra("bundle_key_account"));
        SetPasswordByOldPwdActivity screen = Robolectric.buildActivity(SetPasswordByOldPwdActivity.class, intent).setup().get();
        screen.et_pwd_pre.setText(oldPassword);
        screen.et_pwd.setText(newPassword);
        screen.text_sure.performClick();
        return screen;
    }

    /** The settings' password change: the old password and a new one; the server keeps the new one. */
    @Test
    public void theOldPasswordChangesItToTheNewOne() throws Exception {
        BackendServer server = BackendServer.start();
        SetPasswordByOldPwdActivity screen = change("abc123", "xyz789");
        assertTrue(Screens.idleUntil(screen::isFinishing));
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.passwordMatches(server.store.userByLogin("13800000002"), UrlHasher.hash("xyz789")));
    }

    /** A wrong old password is refused with the server's word, and the password stays. */
    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        BackendServer server = BackendServer.start();
        SetPasswordByOldPwdActivity screen = change("abc999", "xyz789");
        assertTrue(Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(Store.passwordMatches(server.store.userByLogin("13800000002"), "abc123"));
    }
}
