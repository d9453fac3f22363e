/*
 * Checks that turning push off is kept: AppConfig is reset to push on, the checkbox is clicked,
 * and a second SettingsPushActivity must read the stored flag as off.
 */
package com.prinerex.function.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.model.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class SettingsPushActivityTest {

    /** Switching the push messages off is kept: the app holds the choice and the switch shows it when opened again. */
    @Test
    public void switchingPushOffIsKept() throws Exception {
        // Starts from push on, so the click below turns it off.
        AppConfig.getInstance().isPushClose = false;
        SettingsPushActivity push = Robolectric.buildActivity(SettingsPushActivity.class).setup().get();
        CheckBox turnedOn = push.findViewById(R.id.checkbox_settings_push_switch);
        assertTrue(turnedOn.isChecked());
        turnedOn.performClick();
        Screens.idle();
        assertTrue(AppConfig.getInstance().isPushClose);
        // A fresh instance shows only what was stored, not the first instance's view state.
        SettingsPushActivity again = Robolectric.buildActivity(SettingsPushActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.checkbox_settings_push_switch)).isChecked());
    }
}
