package com.prinerex.function.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.prinerex.R;
import com.prinerex.account.Screens;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.old.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Logging out in the settings, confirmed in the dialog, leaves the user out and goes back to the start. */
    @Test
    public void logoutConfirmedLeavesTheUserOutAndRestarts() throws Exception {
        BackendServer.start();
        AppConfig.getInstance().setLoginId("101");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View logout = settings.findViewById(R.id.btn_settings_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        Screens.tapInDialog("退出登录");
        assertFalse(UserConfig.isLogin());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(true, restart.getBooleanExtra("fromLogout", false));
    }
}
