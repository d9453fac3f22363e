/*
 * Robolectric test of the list of locally stored works. It opens book 201's detail as user 101,
 * then idles up to ten times until LocalBookUtil reports a valid local font for 201. It builds the
 * list and checks its single entry. Clicking the row must start the detail for 201 again. The
 * row's delete must show a toast, empty the list and leave no valid local font for 201.
 */
package com.prinerex.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.bookdetail.BookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.LocalBookUtil;

@RunWith(RobolectricTestRunner.class)
public class LocalBookListActivityTest {

    /** A work opened in its detail is downloaded: the local works list shows it, opens its detail again, and deletes it. */
    @Test
    public void aDownloadedWorkIsListedOpenedAndDeleted() throws Exception {
        Screens.logIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("book_id", "201");
        Robolectric.buildActivity(BookDetailActivity.class, intent).setup();
        // Opening the detail is what stores the work locally. The loop stops early once the font
        // is valid, and the size check below fails if it never became valid.
        for (int i = 0; i < 10 && !LocalBookUtil.isLocalFontValid("201"); i++) Screens.idle();

        LocalBookListActivity local = Robolectric.buildActivity(LocalBookListActivity.class).setup().get();
        Screens.idle();
        assertEquals(1, local.mFragment.getData().size());
        assertEquals("永字八法", local.mFragment.getData().get(0).book_text);
        ListView list = local.mFragment.getListView();
        // The row view is built once from the first data position and is reused for the delete
        // click below.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertTrue(Screens.text(row).contains("永字八法"));
        row.findViewById(R.id.vg_item).performClick();
        Intent open = null;
        // Every queued intent is drained and only the last one is kept for the checks.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) open = next;
        assertEquals(BookDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("201", open.getStringExtra("book_id"));
        Screens.idle();

        row.findViewById(R.id.tv_delete).performClick();
        Screens.idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(local.mFragment.getData().isEmpty());
        assertFalse(LocalBookUtil.isLocalFontValid("201"));
    }
}
