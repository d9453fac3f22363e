/*
 * Logs in as 101, opens the find-friends screen and touches the 最新作品 entry. It then builds the
 * activity that entry started and checks the list's heading text.
 */
package com.prinerex.function.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.function.index.fragment.FindListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddFriendsActivityTest {

    /** A touch on 最新作品 of the find-friends screen opens the list of the latest works, titled 最新. */
    @Test
    public void theLatestWorksCategoryOpensTheLatestList() throws Exception {
        Screens.logIn("101");
        AddFriendsActivity friends = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        Screens.idle();
        // Screens.withText finds the entry by its label, so the touch works without knowing the
        // entry's view id.
        Screens.touch(Screens.withText(friends, "最新作品"));
        Intent open = shadowOf(friends).getNextStartedActivity();
        FindListActivity list = Robolectric.buildActivity(FindListActivity.class, open).setup().get();
        // The started list is FindListActivity; its heading must read 最新 and not the entry's
        // longer label.
        assertEquals("最新", Screens.text(list, R.id.head_name_text));
    }
}
