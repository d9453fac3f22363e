/*
 * Checks the drafts flow from end to end. A draft folder is laid out by hand in the copybook
 * editor's drafts directory. The drafts screen must count it in its title, and the manager it
 * starts must select and delete it after a confirm dialog.
 */
package com.prinerex.function.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.function.writing.CreateCopybookEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import app.util.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class DraftsActivityTest {

    /** A draft of the copybook editor is counted in the drafts list, and its manager deletes it. */
    @Test
    public void aDraftIsCountedAndDeletedInTheManager() throws Exception {
        Screens.logIn("102");
        // Empties the drafts directory first, so the title's count is exactly the one draft made
        // here.
        FileUtil.deleteFile(CreateCopybookEditActivity.getDraftsDir(), false);
        // a draft as the copybook editor keeps it when it is left half written
        File draft = new File(CreateCopybookEditActivity.getDraftsDir(), String.valueOf(System.currentTimeMillis()));
        draft.mkdirs();
        new File(draft, "template.xml").createNewFile();
        new File(draft, "bg.jpg").createNewFile();

        DraftsActivity drafts = Robolectric.buildActivity(DraftsActivity.class).setup().get();
        Screens.idle();
        assertEquals("草稿箱(1)", ((TextView) drafts.findViewById(R.id.tv_actionbar_title)).getText().toString());
        drafts.findViewById(R.id.iv_actionbar_right).performClick();
        // The manager is built from the very intent the drafts screen started, so it gets whatever
        // extras that screen passes.
        DraftsManagerActivity manager = Robolectric.buildActivity(DraftsManagerActivity.class, shadowOf(drafts).getNextStartedActivity()).setup().get();
        Screens.idle();
        ListView list = manager.findViewById(R.id.listview_personal_detail);
        // getView builds a fresh row for position 0, the only draft. Clicking its main layout
        // selects that draft for deletion.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_itemdraft_main).performClick();
        manager.findViewById(R.id.btn_manager_delete).performClick();
        // Deletion waits on a confirm dialog; the positive button carries it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(draft.exists());
        // Once nothing is selected, the delete button's label has no "(" count in it.
        assertFalse(((TextView) manager.findViewById(R.id.btn_manager_delete)).getText().toString().contains("("));
    }
}
