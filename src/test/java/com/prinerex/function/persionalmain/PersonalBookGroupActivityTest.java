/*
 * Checks that a user's book groups screen lists the groups that user started. The test logs in as
 * 101 and opens the screen for account 102. It then reads the screen's text after Screens.idle and
 * checks it for the two tab labels and one group title.
 */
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
public class PersonalBookGroupActivityTest {

    /** A user's book groups: the ones they started are listed under their two tabs. */
    @Test
    public void theBookGroupsAUserStartedAreListed() throws Exception {
        Screens.logIn("101");
        // The account shown, 102, is not the logged-in 101, so the list comes from the extra and
        // not from the login.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalBookGroupActivity.class).putExtra(PersonalBookGroupActivity.TAG_ACCOUNT_ID, 102);
        PersonalBookGroupActivity groups = Robolectric.buildActivity(PersonalBookGroupActivity.class, intent).setup().get();
        Screens.idle();
        String shown = Screens.text(groups.getWindow().getDecorView());
        // The two tab labels must come one after the other, each ending its own line of text, with
        // 发起 first.
        assertTrue(shown, shown.contains("发起\n参与\n"));
        assertTrue(shown, shown.contains("楷书入门"));
    }
}
