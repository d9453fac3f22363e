/*
 * Drives a user's personal page for three cases: its name and counts, a long swipe through a
 * stretched list of works, and the works switch after a recreate. The swipe test adds twelve works
 * for user 111 to the backend store. It removes them in a finally block, so later reads of that
 * store are not affected. Each test logs in as 101 before building the activity with a user id
 * extra.
 */
package com.prinerex.function.persionalmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.prinerex.R;

import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.BackendServer;
import server.Store;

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
        // Fans come before follows, each ending its own line: fans 2, follows 1.
        assertTrue(shown, shown.contains("粉丝 2\n关注 1\n"));
        assertTrue(shown, shown.contains("作品 2"));
    }

    /** A swipe up a user's page moves the header up under the title and scrolls through their works, to the last that load more brings. */
    @Test
    public void aSwipeUpAUsersPageScrollsThroughTheirWorks() throws Exception {
        Screens.logIn("101");
        Store store = BackendServer.start().store;
        // Every added work reuses the picture value of work 201, which the store already holds, so
        // each row has a picture to load.
        String picture = Store.str(store.find("works", "id", "201"), "pic");
        for (int i = 1; i <= 12; i++) {
            JsonObject work = new JsonObject();
            work.addProperty("user_id", "111");
            work.addProperty("text", "第" + i + "帖");
            work.addProperty("pic", picture);
            work.addProperty("type", 1);
            // The %02d pads the day to two digits, so i = 3 gives "03" and the twelve dates sort
            // as text in the same order as their numbers.
            work.addProperty("date", String.format("2020-01-%02d 09:00:00", i));
            store.insert("works", work);
        }
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalMainActivityNew.class).putExtra(PersonalMainActivityNew.TAG_USER_ID, 111);
            PersonalMainActivityNew page = Robolectric.buildActivity(PersonalMainActivityNew.class, intent).setup().get();
            View screen = page.getWindow().getDecorView();
            // Waits until the first page of works is on screen; 第12帖, the newest, is expected to
            // show before any scroll.
            Screens.idleUntil(() -> Screens.shows(screen, "第12帖"));
            // At most eight upward strokes, starting 40 px above the bottom edge at mid-width. The
            // loop stops as soon as 第1帖 shows, so reaching it needs the load-more step as well as
            // the scrolling.
            for (int i = 0; i < 8 && !Screens.shows(screen, "第1帖"); i++) Screens.stroke(screen, screen.getWidth() / 2f, screen.getHeight() - 40, 0, -40, 8);
            assertTrue(Screens.text(screen), Screens.shows(screen, "第1帖"));
            // After the swipe, the header must sit moved up by exactly the width_200 dimension,
            // within a tolerance of 1 px.
            assertEquals(-page.getResources().getDimension(R.dimen.width_200), page.findViewById(R.id.header).getTranslationY(), 1);
        } finally {
            // Drops every work whose user_id is 111, which takes out the twelve added above
            // whether the test passed or failed.
            store.remove("works", w -> "111".equals(Store.str(w, "user_id")));
        }
    }

    /** After the page is made again, as on a rotation, the list or grid switch of the works still switches. */
    @Test
    public void theWorksSwitchStillSwitchesAfterThePageIsMadeAgain() throws Exception {
        Screens.logIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalMainActivityNew.class).putExtra(PersonalMainActivityNew.TAG_USER_ID, 102);
        ActivityController<PersonalMainActivityNew> controller = Robolectric.buildActivity(PersonalMainActivityNew.class, intent).setup();
        Screens.idle();
        controller.recreate();
        Screens.idle();
        // controller.get() after recreate returns the new activity, so the switch is looked up in
        // the window that replaced the first one.
        View switchItem = Screens.find(controller.get().getWindow().getDecorView(), "...");
        boolean before = switchItem.isSelected();
        switchItem.performClick();
        // No idle runs between the click and the check, so the selected state must flip inside
        // performClick itself.
        assertEquals(!before, switchItem.isSelected());
    }
}
