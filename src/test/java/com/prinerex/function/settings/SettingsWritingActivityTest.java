/*
 * Sets the automatic submit and its delay on one writing settings screen, tears that screen down
 * fully, and opens a new one to read both values back.
 */
package com.prinerex.function.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.SeekBar;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsWritingActivityTest {

    /** The automatic submit and its delay, set on the writing settings, are there when the screen opens again. */
    @Test
    public void theAutomaticSubmitAndItsDelayAreKept() throws Exception {
        ActivityController<SettingsWritingActivity> first = Robolectric.buildActivity(SettingsWritingActivity.class).setup();
        CheckBox auto = first.get().findViewById(R.id.auto_checkbox);
        auto.performClick();
        ((SeekBar) first.get().findViewById(R.id.writing_setting_seekbar)).setProgress(30);
        Screens.idle();
        // The label pairs progress 30 with 1.50 seconds.
        assertEquals("自动提交 1.50秒", auto.getText().toString());
        // The full pause, stop and destroy runs before the second screen opens, so anything saved
        // on the way out is in place.
        first.pause().stop().destroy();

        SettingsWritingActivity again = Robolectric.buildActivity(SettingsWritingActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.auto_checkbox)).isChecked());
        assertEquals(30, ((SeekBar) again.findViewById(R.id.writing_setting_seekbar)).getProgress());
    }
}
