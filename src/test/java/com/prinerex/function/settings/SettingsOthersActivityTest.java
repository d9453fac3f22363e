package com.prinerex.function.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.common.model.AppConfig;
import com.prinerex.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsOthersActivityTest {

    /**
     * "Check for a new version" in the settings asks the backend stand-in through the home screen;
     * when the stand-in offers a new version, a dialog offers to download it.
     */
    @Test
    public void updateCheckShowsTheNewVersionOnOffer() throws Exception {
        JsonObject update = BackendServer.start().store.settings.getAsJsonObject("update");
        AppConfig.getInstance().setLoginId("101");
        Robolectric.buildActivity(HomeActivity.class).create().start().resume();
        update.addProperty("state", "1");
        SettingsOthersActivity settings = Robolectric.buildActivity(SettingsOthersActivity.class).setup().get();
        settings.findViewById(R.id.layout_settings_check_new).performClick();

        ArrayList<View> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null) dialog.getWindow().getDecorView().findViewsWithText(shown, "发现新版本", View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(1, shown.size());
        assertEquals("1", AppConfig.getInstance().appUpdateState);
    }
}
