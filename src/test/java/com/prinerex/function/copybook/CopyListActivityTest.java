/*
 * Checks the copy list of copybook 201 for two users: the ranking with the user's own place, and
 * the copy button that opens the writing screen. A shared open helper starts the local backend,
 * logs in, builds the list with its id and list_type extras, and waits for it to load, so both
 * tests assert on a filled screen.
 */
package com.prinerex.function.copybook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.function.writing.CopyWritingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CopyListActivityTest {

    /**
     * Polls up to 40 times at 50 ms, about two seconds, idling the main looper each round until
     * both the second leader's name and the user's rank have text. After the limit it returns
     * anyway, leaving any empty field to fail the assertions.
     */
    private static CopyListActivity open(String userId) throws Exception {
        BackendServer.start();
        Screens.logIn(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyListActivity.class).putExtra("id", "201").putExtra("list_type", "1");
        CopyListActivity list = Robolectric.buildActivity(CopyListActivity.class, intent).setup().get();
        for (int i = 0; i < 40 && (Screens.text(list, R.id.tv_user_name_2).isEmpty()
                || Screens.text(list, R.id.copyitem_rank).isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list;
    }

    /** The copies of a copybook, ranked by score: the user finds their own place and score, and the two copies as the leaders on top. */
    @Test
    public void theCopiesOfACopybookAreRankedWithTheUsersOwnPlace() throws Exception {
        CopyListActivity list = open("101");
        // User 101 holds first place, shown with two digits, and the score text carries a combo of
        // 5 and a score of 86.
        assertEquals("01", Screens.text(list, R.id.copyitem_rank));
        assertEquals("墨香", Screens.text(list, R.id.copyitem_name));
        assertEquals("连击5/86分", Screens.text(list, R.id.copyitem_score));
        assertEquals("墨香", Screens.text(list, R.id.tv_user_name_1));
        assertEquals("兰亭", Screens.text(list, R.id.tv_user_name_2));
    }

    /** Copying from the list downloads the copybook and opens the copy-writing screen on it. */
    @Test
    public void copyingDownloadsTheCopybookAndOpensTheWritingScreen() throws Exception {
        CopyListActivity list = open("104");
        list.findViewById(R.id.tv_copylist_docopy).performClick();
        Intent writing = null;
        // Each round idles the looper, checks for a started activity and then sleeps, for up to
        // about five seconds while the download completes.
        for (int i = 0; i < 100 && writing == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            writing = shadowOf(list).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(CopyWritingActivity.class.getName(), writing.getComponent().getClassName());
        // The writing screen receives the copybook id as a string extra.
        assertEquals("201", writing.getStringExtra("book_id"));
    }
}
