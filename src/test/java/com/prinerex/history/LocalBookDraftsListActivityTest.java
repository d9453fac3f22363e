/*
 * Robolectric test that creates a draft in the copybook editor and then uses it from the drafts
 * list. The editor shows a text dialog. The test types two characters, confirms, draws one stroke
 * on the writing view and presses back, which must save a draft and show a toast. The drafts list
 * is then built. Clicking its first row must reopen the editor with the same text, and the row's
 * delete must remove the draft and leave the list empty.
 */
package com.prinerex.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.function.writing.CreateCopybookEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalBookDraftsListActivityTest {

    /** Characters written in the copybook editor and left unpublished are kept as a draft: the drafts list shows it, opens it in the editor with its characters, and deletes it. */
    @Test
    public void aDraftFromTheEditorIsListedOpenedAndDeleted() throws Exception {
        Screens.logIn("104");
        CreateCopybookEditActivity editor = Robolectric.buildActivity(CreateCopybookEditActivity.class).setup().visible().get();
        // The words dialog appears after the editor's setup work has run, so the test idles up to
        // five times until ShadowDialog reports a dialog.
        for (int i = 0; i < 5 && ShadowDialog.getLatestDialog() == null; i++) Screens.idle();
        Dialog words = ShadowDialog.getLatestDialog();
        ((EditText) words.findViewById(R.id.et_text)).setText("春风");
        words.findViewById(R.id.tv_ok).performClick();
        Screens.idle();
        View paper = editor.findViewById(R.id.hand_write_view);
        // The stroke gives the draft written content on the writing view before back is pressed.
        Screens.stroke(paper, 60, 60, 10, 8, 10);
        editor.onBackPressed();
        Screens.idle();
        assertEquals("已存为草稿", ShadowToast.getTextOfLatestToast());

        LocalBookDraftsListActivity drafts = Robolectric.buildActivity(LocalBookDraftsListActivity.class).setup().get();
        Screens.idle();
        assertEquals(1, drafts.mFragment.getData().size());
        ListView list = drafts.mFragment.getListView();
        // This one row view is used for both the open click and the delete click below.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.vg_item).performClick();
        Intent open = null;
        // The loop drains every queued started intent and keeps the last, so any intent started
        // earlier in the test is skipped.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) open = next;
        assertEquals(CreateCopybookEditActivity.class.getName(), open.getComponent().getClassName());
        CreateCopybookEditActivity reopened = Robolectric.buildActivity(CreateCopybookEditActivity.class, open).setup().get();
        Screens.idle();
        assertEquals("春风", ((TextView) reopened.findViewById(R.id.tv_words)).getText().toString());

        row.findViewById(R.id.tv_delete).performClick();
        Screens.idle();
        assertEquals("草稿已删除", ShadowToast.getTextOfLatestToast());
        assertTrue(drafts.mFragment.getData().isEmpty());
    }
}
