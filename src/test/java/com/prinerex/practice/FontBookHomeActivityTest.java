/*
 * Drives the font book home screen under Robolectric against the local backend as user 102. It
 * waits for the word total, the user's book row and the recommended groups to fill. Then it checks
 * their contents and confirms that touching the book starts its detail with the book's id.
 */
package com.prinerex.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;


import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FontBookHomeActivityTest {

    /**
     * A user who practises one book opens the font book home: it shows the totals, the book in the
     * user's row and the recommended groups; the book's cover opens its detail.
     */
    @Test
    public void homeShowsMyBookAndTheRecommendedGroups() throws Exception {
        BackendServer.start();
        Screens.logIn("102");
        FontBookHomeActivity home = Robolectric.buildActivity(FontBookHomeActivity.class).setup().get();
        ViewGroup myBooks = home.findViewById(R.id.vg_my_practice_container);
        ViewGroup groups = home.findViewById(R.id.vg_font_book_container);
        TextView words = home.findViewById(R.id.tv_accumulative_word);
        // The wait's result is not asserted, so if the views never fill, the failure shows in the
        // count assertions below instead.
        Screens.idleUntil(() -> myBooks.getChildCount() > 0 && groups.getChildCount() > 0 && words.length() > 0);

        assertEquals("5", words.getText().toString());
        assertEquals(1, myBooks.getChildCount());
        assertEquals(2, groups.getChildCount());

        Screens.touch(myBooks.getChildAt(0));
        // The shadow records the started intent instead of launching the detail screen, so only
        // the intent's target class and extras are checked.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(FontBookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("851", detail.getStringExtra("bundle_key_font_book_id"));
    }
}
