package com.prinerex.function.persionalmain;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalMainActivityNewTest {

    /** A user's page names them and counts their fans, follows and works. */
    @Test
    public void aUsersPageShowsTheirNameAndCounts() throws Exception {
        Screens.logIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalMainActivityNew.class).putExtra(PersonalMainActivityNew.TAG_USER_ID, 102);
        PersonalMainActivityNew page = Robolectric.buildActivity(PersonalMainActivityNew.class, intent).setup().get();
        Screens.idle();
        String shown = Screens.text(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("临池\n"));
        assertTrue(shown, shown.contains("粉丝 2\n关注 1\n"));
        assertTrue(shown, shown.contains("作品 2"));
    }
}
