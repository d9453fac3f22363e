/*
 * Opens the book group list screen against a started BackendServer, after storing two follows of
 * group 301 by users 111 and 112 and logging in user 104. After each tab or category click it
 * reads the set names on the main fragment's current page and checks their order or membership.
 */
package com.prinerex.bookgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.prinerex.Screens;
import com.prinerex.bookgroup.fragment.BookGroupListFragment;
import com.prinerex.bookgroup.fragment.BookGroupListMainFragment;
import com.prinerex.common.http.model.resp.ModelBookGroupInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BookGroupListActivityTest {

    /**
     * Returns set_name of each item on the current page, in list order; the cast requires that
     * page to be a BookGroupListFragment and throws ClassCastException otherwise.
     */
    private static List<String> names(BookGroupListMainFragment main) {
        List<String> out = new ArrayList<>();
        for (ModelBookGroupInfo g : ((BookGroupListFragment) main.getCurrentFragment()).getData()) out.add(g.set_name);
        return out;
    }

    /** 最热 lists the most followed book group first, 最新 the newest first; choosing a category lists its groups alone. */
    @Test
    public void theHotAndNewestListsAreOrderedAndACategoryFiltersThem() throws Exception {
        BackendServer server = BackendServer.start();
        // Two distinct users follow the same group, giving group 301 two follows; they are stored
        // before the screen opens so its first list request can see them.
        for (String user : new String[]{"111", "112"}) {
            JsonObject follow = new JsonObject();
            follow.addProperty("target", "group");
            follow.addProperty("target_id", "301");
            follow.addProperty("user_id", user);
            server.store.insert("favours", follow);
        }
        Screens.logIn("104");
        BookGroupListActivity screen = Robolectric.buildActivity(BookGroupListActivity.class).setup().get();
        Screens.idle();
        // Takes the first fragment in the activity's manager as the list host.
        BookGroupListMainFragment main = (BookGroupListMainFragment) screen.getSupportFragmentManager().getFragments().get(0);
        assertEquals("楷书入门", names(main).get(0));
        Screens.click(main.getView(), "最新");
        Screens.idle();
        List<String> newest = names(main);
        assertTrue(newest.indexOf("行书小品") < newest.indexOf("楷书入门"));

        Screens.click(main.getView(), "楷书");
        Screens.idle();
        // Each names call re-reads the current page, so both checks see the list after the
        // category click.
        assertTrue(names(main).contains("楷书入门"));
        assertFalse(names(main).contains("行书小品"));
    }
}
