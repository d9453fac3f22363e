/*
 * Drives the settings screen under Robolectric through four flows: logging out through its
 * confirmation dialog, binding QQ and seeing the button turn to 解除绑定, checking that this state is
 * not carried across a logout to another user, and clearing the cache. Each test builds the
 * activity fresh with setup(), acts through the Screens helpers or performClick, and lets queued
 * work run with Screens.idle or idleUntil. It then checks the login state, the next started
 * activity, the dialogs, the toasts or the files.
 */
package com.prinerex.function.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.old.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.util2.AppInitUtils;
import java.nio.file.Files;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Logging out in the settings, confirmed in the dialog, leaves the user out and goes back to the start. */
    @Test
    public void logoutConfirmedLeavesTheUserOutAndRestarts() throws Exception {
        // The server is started before the screen is built, so any request the logout makes has a
        // server to answer.
        BackendServer.start();
        // Sets only the login id in AppConfig, which is enough for the screen to show the logout
        // button checked next.
        AppConfig.getInstance().setLoginId("101");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View logout = settings.findViewById(R.id.btn_settings_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // Confirms with the dialog button labelled 退出登录; without this tap the asserts below would
        // see the user still logged in.
        Screens.tapInDialog("退出登录");
        assertFalse(UserConfig.isLogin());
        // Read from the application's shadow, which holds the activity intent that the logout
        // started.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        // The default false means a missing fromLogout extra fails this check.
        assertEquals(true, restart.getBooleanExtra("fromLogout", false));
    }

    /** 101 binds QQ in the settings and logs out, 102 logs in: 102's 绑定QQ binds, it does not ask to unbind 101's QQ. */
    @Test
    public void theNextUsersBindDoesNotUnbindTheEarlierUsersQq() throws Exception {
        Screens.logIn("101");
        // Sets up the app's SDKs as the app does at start, before the QQ bind tap.
        AppInitUtils.initSdks(RuntimeEnvironment.getApplication());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.tap(settings.findViewById(R.id.btn_settings_qq_bind));
        // Lets the bind finish before the button's label is read.
        Screens.idle();
        assertEquals("解除绑定", ((TextView) settings.findViewById(R.id.btn_settings_qq_bind)).getText().toString());
        Screens.tap(settings.findViewById(R.id.btn_settings_logout));
        // The first user logs out through the dialog and 102 logs in, so any QQ state left by 101
        // is what the next screen must not reuse.
        Screens.tapInDialog("退出登录");
        Screens.logIn("102");
        SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.tap(next.findViewById(R.id.btn_settings_qq_bind));
        Screens.idle();
        // Passes when no dialog exists, when the latest one is closed, or when it does not ask
        // 确定解除绑定吗？; only an open unbind prompt fails the test.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定解除绑定吗？"));
    }

    /** 101 binds QQ in the settings: the settings opened again say 解除绑定 on that button. */
    @Test
    public void aBoundQqShowsAsBoundWhenTheSettingsOpenAgain() throws Exception {
        Screens.logIn("101");
        AppInitUtils.initSdks(RuntimeEnvironment.getApplication());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.tap(settings.findViewById(R.id.btn_settings_qq_bind));
        Screens.idle();
        // A second instance reads the bind state anew, so the label shows the bind outlived the
        // first screen.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("解除绑定", ((TextView) again.findViewById(R.id.btn_settings_qq_bind)).getText().toString());
    }

    /** Clearing the cache, confirmed in the dialog, deletes the cached files and shows the cache as empty. */
    @Test
    public void clearingTheCacheDeletesItsFiles() throws Exception {
        BackendServer.start();
        Screens.logIn("101");
        // Granted up front so that a permission check does not hold up the cache work.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        // A 4096-byte file of zeros gives the cache a size above nothing, so the size label has a
        // value to show.
        Files.write(cached.toPath(), new byte[4096]);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.text_settings_cache);
        // Waits until the size label reads any unit ending in B, meaning the size was worked out
        // before the clear.
        assertTrue(Screens.idleUntil(() -> size.getText().toString().endsWith("B")));
        Screens.tap(settings.findViewById(R.id.layout_settings_cache));
        Screens.tapInDialog("清除缓存");
        // The toast 缓存已清除 marks the clear as done; the file and label checks only hold after it.
        assertTrue(Screens.idleUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(cached.exists());
        // 无 is what the label shows for an empty cache.
        assertEquals("无", size.getText().toString());
    }
}
