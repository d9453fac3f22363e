package com.prinerex.user;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAchievementActivityTest {

    /** A user's fans are listed with how long ago each one joined (the date comes as a number of milliseconds). */
    @Test
    public void fansAreListedWithWhenTheyJoined() throws Exception {
        String shown = listOf102("achievement_type_fans");
        assertTrue(shown, shown.matches("(?s).*墨香\n\\d+个月前\n.*"));
    }

    /** A user's 赞 list names who favoured which work and how long ago (the date comes as a number of milliseconds). */
    @Test
    public void favoursAreListedWithWhenTheyCame() throws Exception {
        String shown = listOf102("achievement_type_fabulous");
        assertTrue(shown, shown.matches("(?s).*秋水  赞了\n[^\n]*[前刚]\n永字八法\n.*"));
    }

    /** The words that user 102's list of this type shows, opened by 102. */
    private static String listOf102(String type) throws Exception {
        Screens.logIn("102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAchievementActivity.class)
                .putExtra("bundle_key_achievement_type", type).putExtra("bundle_key_user_id", "102");
        UserAchievementActivity list = Robolectric.buildActivity(UserAchievementActivity.class, intent).setup().get();
        Screens.idle();
        return Screens.text(list.getWindow().getDecorView());
    }
}
