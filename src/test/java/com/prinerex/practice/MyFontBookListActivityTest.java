package com.prinerex.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.practice.write.FontBookWritePracticeReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFontBookListActivityTest {

    /** 我的练字 lists the book the user practises; its 书写 row, touched where it shows, opens the review of what was written. */
    @Test
    public void aPractisedBooksWritingRowOpensItsReview() throws Exception {
        Screens.logIn("102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFontBookListActivity.class).putExtra("bundle_key_my_practice_type", "1");
        MyFontBookListActivity mine = Robolectric.buildActivity(MyFontBookListActivity.class, intent).setup().get();
        assertTrue(Screens.idleUntil(() -> Screens.shows(mine.getWindow().getDecorView(), "楷书基本笔画")));
        View writing = mine.findViewById(R.id.vg_practice_info_screen);
        assertTrue(Screens.shows(writing, "书写"));
        Screens.touch(writing);
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FontBookWritePracticeReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("851", review.getStringExtra("bundle_key_font_book_id"));
        assertEquals("0", review.getStringExtra("bundle_key_font_book_type"));
    }
}
