/*
 * Checks the update and about screens. When a new version is on offer, a dialog appears whose
 * update button starts AppUpdateService; the test runs the service by hand until one package file
 * lands in the public Downloads folder. The about screen must show the manifest version, and an
 * update check left running when the about screen closes must open no alert. The shown helper
 * finds the open dialog that displays a given text, and the waits poll it.
 */
package com.prinerex.function.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.service.AppUpdateService;
import com.prinerex.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsOthersActivityTest {

    /**
     * "Check for a new version" in the settings asks the backend stand-in through the home screen;
     * when the stand-in offers a new version, a dialog offers to download it (and no game level's
     * dialog comes with it), and "update now" downloads the package.
     */
    @Test
    public void updateCheckShowsTheNewVersionOnOffer() throws Exception {
        // Keeps the server's update settings object so the offer can be switched on later.
        JsonObject update = BackendServer.start().store.settings.getAsJsonObject("update");
        AppConfig.getInstance().setLoginId("101");
        // The home screen is brought up to resumed before the offer is set to state 1.
        Robolectric.buildActivity(HomeActivity.class).create().start().resume();
        update.addProperty("state", "1");
        SettingsOthersActivity settings = Robolectric.buildActivity(SettingsOthersActivity.class).setup().get();
        settings.findViewById(R.id.layout_settings_check_new).performClick();

        // Polls until an open dialog shows 发现新版本.
        assertTrue(Screens.idleUntil(() -> shown("发现新版本") != null));
        // The app records the offered state as the string "1".
        assertEquals("1", AppConfig.getInstance().appUpdateState);
        Screens.idle();
        // One more idle lets any late dialog open; then none of the shown dialogs may carry the
        // level's upgrade text.
        assertFalse("no game level's upgrade dialog", ShadowDialog.getShownDialogs().stream().anyMatch(d -> Screens.shows(d.getWindow().getDecorView(), "该关卡需升级到最新版本")));

        Application app = RuntimeEnvironment.getApplication();
        // Write permission is granted before the update tap, since the package is written to
        // external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.click(shown("发现新版本"), "立即更新");
        // The tap starts a service rather than an activity, so the intent is taken from the next
        // started service.
        Intent download = shadowOf(app).getNextStartedService();
        assertNotNull(download);
        assertEquals(AppUpdateService.class.getName(), download.getComponent().getClassName());
        // Robolectric only records started services, so the service is created and given a start
        // command here, with 0 as the flags and 1 as the start id.
        Robolectric.buildService(AppUpdateService.class, download).create().startCommand(0, 1);
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        assertTrue("the package is downloaded", Screens.idleUntil(() -> {
            // A name made of digits with an optional .apk ending, such as 17 or 17.apk, counts as
            // the package; exactly one such non-empty file must exist.
            File[] files = folder.listFiles((dir, name) -> name.matches("\\d+(\\.apk)?"));
            return files != null && files.length == 1 && files[0].length() > 0;
        }));
        File[] files = folder.listFiles((dir, name) -> name.matches("\\d+(\\.apk)?"));
        assertEquals("更新包 1.0", new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8));
    }

    /** The about screen, which the host starts, shows the app's version from its manifest. */
    @Test
    public void aboutShowsTheVersion() {
        SettingOthersActivity about = Robolectric.buildActivity(SettingOthersActivity.class).setup().get();
        // 1.0 is the version name read from the manifest.
        assertEquals("1.0", ((android.widget.TextView) about.findViewById(R.id.settings_version)).getText().toString());
        assertTrue(Screens.text(about.getWindow().getDecorView()).contains("版本信息"));
    }

    /** Leaving the about screen while its update check runs: the answer comes to no dialog over the closed screen. */
    @Test
    public void anUpdateCheckLeftBehindShowsNoAnswer() throws Exception {
        BackendServer.start();
        org.robolectric.android.controller.ActivityController<SettingOthersActivity> about = Robolectric.buildActivity(SettingOthersActivity.class).setup();
        about.get().findViewById(R.id.layout_settings_check_new).performClick();
        // The title bar's back button is pressed right after the check starts, and the activity is
        // then torn down while the answer may still be pending.
        about.get().findViewById(R.id.head_left_layout).performClick();
        about.pause().stop().destroy();
        // Two idle rounds give the answer time to arrive after the screen is gone.
        Screens.idle();
        Screens.idle();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof android.app.AlertDialog));
    }

    /**
     * Returns the decor view of the first shown dialog that is still open and displays the text,
     * or null when there is none.
     */
    private static android.view.View shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Screens.shows(dialog.getWindow().getDecorView(), text)) return dialog.getWindow().getDecorView();
        }
        return null;
    }
}
