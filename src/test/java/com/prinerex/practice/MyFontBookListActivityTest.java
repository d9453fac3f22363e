/*
 * Opens the user's practice list under Robolectric in two modes, chosen by an intent extra. Mode
 * "1" checks that a practised book's writing row starts the review screen with the book's id and
 * type. Mode "0" is checked after a second, unpractised book is added to the backend's store, and
 * the added record is removed in a finally block.
 */
package com.prinerex.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.practice.write.FontBookWritePracticeReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyFontBookListActivityTest {

    /** 我的练字 lists the book the user practises; its 书写 row, touched where it shows, opens the review of what was written. */
    @Test
    public void aPractisedBooksWritingRowOpensItsReview() throws Exception {
        Screens.logIn("102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFontBookListActivity.class).putExtra("bundle_key_my_practice_type", "1");
        MyFontBookListActivity mine = Robolectric.buildActivity(MyFontBookListActivity.class, intent).setup().get();
        // Waiting for the book's title anywhere in the window confirms the list has loaded before
        // the row is looked up by its id.
        assertTrue(Screens.idleUntil(() -> Screens.shows(mine.getWindow().getDecorView(), "楷书基本笔画")));
        View writing = mine.findViewById(R.id.vg_practice_info_screen);
        assertTrue(Screens.shows(writing, "书写"));
        Screens.touch(writing);
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FontBookWritePracticeReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("851", review.getStringExtra("bundle_key_font_book_id"));
        assertEquals("0", review.getStringExtra("bundle_key_font_book_type"));
    }

    /** 我的字帖 says 未开始 on a book the user has added and not practised yet, and not on the one practised. */
    @Test
    public void aBookNotStartedSaysSo() throws Exception {
        Screens.logIn("102");
        JsonObject added = new JsonObject();
        added.addProperty("user_id", "102");
        added.addProperty("book_id", "852");
        added.addProperty("complete_count", 0);
        added.addProperty("total", 0);
        // The record pairs user 102 with book 852 at zero counts, the state expected to read as
        // 未开始. It goes in before the activity is built so that the first load includes it.
        BackendServer.start().store.insert("font_book_practice", added);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFontBookListActivity.class).putExtra("bundle_key_my_practice_type", "0");
            MyFontBookListActivity mine = Robolectric.buildActivity(MyFontBookListActivity.class, intent).setup().get();
            assertTrue(Screens.idleUntil(() -> Screens.shows(mine.getWindow().getDecorView(), "行书入门")));
            assertTrue(Screens.shows(row(mine, "行书入门"), "未开始"));
            assertFalse(Screens.shows(row(mine, "楷书基本笔画"), "未开始"));
        } finally {
            // The match is by identity with the inserted object, so only this record is removed
            // even if another has the same fields.
            BackendServer.start().store.remove("font_book_practice", x -> x == added);
        }
    }

    /**
     * Climbs from the view showing the name up through its parents to the enclosing vg_container,
     * so the label checks look inside that one book's row and not the whole screen.
     */
    private static View row(MyFontBookListActivity mine, String name) {
        View row = Screens.find(mine.getWindow().getDecorView(), name);
        while (row.getId() != R.id.vg_container) row = (View) row.getParent();
        return row;
    }
}
