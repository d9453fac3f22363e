/*
 * Robolectric tests for the list of practised copybooks. The helper historyWith203Of adds a record
 * to the server store's "records" collection that ties a user to book 203, logs that user in,
 * builds the history screen and idles, so each test starts with a one-entry list. One test clears
 * the list through the confirmation dialog, then checks the toast and the empty data. The other
 * test taps the copy icon on the first row and waits for the copy-writing screen to be started. It
 * builds that screen, waits for its title to show the first step, and then deletes the downloaded
 * font folder.
 */
package com.prinerex.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.old.dao.TFontsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.util.FileUtil;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HistoryBookListActivityTest {

    /** Records that the user practised copybook 203, logs them in and opens their history. */
    private static HistoryBookListActivity historyWith203Of(String userId) throws Exception {
        // The record holds only the two fields the history lookup needs to pair user and book.
        JsonObject record = new JsonObject();
        record.addProperty("book_id", "203");
        record.addProperty("user_id", userId);
        BackendServer.start().store.insert("records", record);
        Screens.logIn(userId);
        HistoryBookListActivity history = Robolectric.buildActivity(HistoryBookListActivity.class).setup().get();
        // The idle lets work posted on the main looper run before the screen is handed to the
        // test.
        Screens.idle();
        return history;
    }

    /** The copybooks a user practised are listed; clearing them asks first and leaves the list empty. */
    @Test
    public void practisedCopybooksAreListedAndCleared() throws Exception {
        HistoryBookListActivity history = historyWith203Of("104");
        assertEquals(1, history.mFragment.getData().size());
        assertEquals("天道酬勤", history.mFragment.getData().get(0).book_text);
        history.findViewById(R.id.tv_actionbar_right).performClick();
        Screens.idle();
        // The clear action shows its confirmation as a DialogFragment. Each one found has its "清空"
        // button clicked, and that click performs the clear.
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                Screens.find(((DialogFragment) f).getDialog().getWindow().getDecorView(), "清空").performClick();
            }
        }
        Screens.idle();
        assertEquals("练习记录已清空", ShadowToast.getTextOfLatestToast());
        assertTrue(history.mFragment.getData().isEmpty());
    }

    /** Copying a practised copybook (not 201, whose seed names a brush) from its row downloads it and opens the copy-writing screen ready to write its first character. */
    @Test
    public void aPractisedCopybookIsCopiedFromItsRow() throws Exception {
        HistoryBookListActivity history = historyWith203Of("103");
        ListView list = history.mFragment.getListView();
        // getHeaderViewsCount gives the adapter position of the first data row, so this builds the
        // view for the single record rather than for a header.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.iv_copy).performClick();
        Intent copy = null;
        // The started screen is checked up to ten times, with an idle between checks, because the
        // copy screen is only started after the download. If nothing appears, copy stays null and
        // the next line throws.
        for (int i = 0; i < 10 && copy == null; i++) {
            Screens.idle();
            copy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(CopyWritingActivity.class.getName(), copy.getComponent().getClassName());
        assertEquals("203", copy.getStringExtra("book_id"));
        CopyWritingActivity writing = Robolectric.buildActivity(CopyWritingActivity.class, copy).setup().get();
        // idleUntil's result is asserted, so a title that never reaches "学习 1/4" fails with this
        // message.
        assertTrue("the pad is ready to write", Screens.idleUntil(() -> "学习 1/4".equals(Screens.text(writing, R.id.tv_actionbar_title))));
        // the downloaded copybook leaves the local works, which later tests count
        FileUtil.deleteRecursively(new File(TFontsInfo.getFontFileRootDir("203", false)), true);
    }
}
