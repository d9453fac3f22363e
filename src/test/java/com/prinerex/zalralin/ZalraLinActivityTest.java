/*
 * Logs in as 101 and opens the achievement screen, waits until one emblem name appears in the
 * window, then checks that a second emblem and the LV level label are shown and that the screen
 * did not close itself.
 */
package com.prinerex.zalralin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The achievement screen shows the user's level and the emblems the server keeps, three to a row. */
@RunWith(RobolectricTestRunner.class)
public class ZalraLinActivityTest {

    @Test
    public void showsTheLevelAndEmblems() throws Exception {
        Screens.logIn("101");
        ZalraLinActivity screen = Robolectric.buildActivity(ZalraLinActivity.class).setup().get();
        // If the wait gives up, the assertion message is the whole text of the window, showing
        // what appeared instead.
        assertTrue(Screens.text(screen.getWindow().getDecorView()),
                Screens.idleUntil(() -> Screens.shows(screen.getWindow().getDecorView(), "坚韧不拔")));
        assertTrue(Screens.shows(screen.getWindow().getDecorView(), "孜孜不倦"));
        assertTrue(Screens.shows(screen.getWindow().getDecorView(), "LV"));
        assertFalse(screen.isFinishing());
    }
}
