/*
 * Opens the replay of lesson 4011 for user 101, idles so it can load, and checks that the screen's
 * text holds the teacher's name followed on the next line by the message.
 */
package com.prinerex.openclass;

import static com.prinerex.Screens.idle;
import static com.prinerex.Screens.logIn;
import static com.prinerex.Screens.text;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenClassReLookActivityTest {

    /** A lesson's replay lists what the teacher said in it. */
    @Test
    public void aLessonsReplayShowsTheTeachersMessages() throws Exception {
        logIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenClassReLookActivity.class)
                .putExtra("bk_lesson_id", "4011").putExtra("bk_lesson_name", "基本笔画");
        OpenClassReLookActivity replay = Robolectric.buildActivity(OpenClassReLookActivity.class, intent).setup().get();
        idle();
        assertTrue(text(replay.getWindow().getDecorView()).contains("临池\n今天讲横画"));
    }
}
