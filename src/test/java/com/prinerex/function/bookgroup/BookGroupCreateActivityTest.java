/*
 * Drives the book group create screen through its two image steps, each started for a result. A
 * picker result carries a media URI, and a crop result follows; before answering the crop, the
 * test itself writes a 64 by 64 JPEG to AppPaths.photoCutPath. The first test also fills the name,
 * description and category, uploads, and expects the group list to open with show type 1 and the
 * group stored for user 104. The second test checks that the chosen cover replaces the add sign
 * and can still be touched to pick another.
 */
package com.prinerex.function.bookgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.common.AppPaths;
import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BookGroupCreateActivityTest {

    /** A new book group with a name, a description, a category and a cropped cover is created and the user's groups open. */
    @Test
    public void aBookGroupIsCreated() throws Exception {
        BackendServer.start();
        Screens.logIn("104");
        BookGroupCreateActivity create = Robolectric.buildActivity(BookGroupCreateActivity.class).setup().get();
        Screens.idle();
        ((EditText) create.findViewById(R.id.et_set_name)).setText("隶书精选");
        ((EditText) create.findViewById(R.id.et_set_desc)).setText("汉隶名帖");
        // The category picker fills vg_category_container, and the click goes to the parent row of
        // the item's text.
        create.findViewById(R.id.tv_set_category).performClick();
        ((View) Screens.find(create.findViewById(R.id.vg_category_container), "楷书").getParent()).performClick();

        ShadowActivity screen = shadowOf(create);
        create.findViewById(R.id.iv_add_cover).performClick();
        // The first request the cover button starts is the picker; answering it with a content URI
        // leads to the crop request read next.
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Bitmap cover = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // The crop result below carries no data, so the cover file has to be in place at this path
        // first.
        try (FileOutputStream out = new FileOutputStream(new File(AppPaths.photoCutPath))) {
            cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Screens.idle();
        create.findViewById(R.id.tv_upload).performClick();
        Screens.idle();
        Intent opened = screen.getNextStartedActivity();
        while (opened != null && opened.getComponent() == null) opened = screen.getNextStartedActivity();
        assertEquals(com.prinerex.bookgroup.BookGroupListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("book_group_list_show_type"));
        assertTrue(create.isFinishing());
        // The store is reached through the server that start() returns.
        assertEquals("隶书精选", BackendServer.start().store.find("groups", "user_id", "104").get("name").getAsString());
    }

    /** A chosen cover shows whole, without the add sign over it, and a touch on it still picks another. */
    @Test
    public void aChosenCoverShowsWithoutTheAddSign() throws Exception {
        Screens.logIn("104");
        BookGroupCreateActivity create = Robolectric.buildActivity(BookGroupCreateActivity.class).setup().get();
        ShadowActivity screen = shadowOf(create);
        Screens.touch(create.findViewById(R.id.iv_add_cover));
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        try (FileOutputStream out = new FileOutputStream(new File(AppPaths.photoCutPath))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        Screens.idle();
        // Once a cover shows, the add sign must be gone from the cover's parent.
        assertFalse(Screens.shows((View) create.findViewById(R.id.iv_add_cover).getParent(), "+"));
        Screens.touch(create.findViewById(R.id.iv_add_cover));
        // A second touch on the cover still starts a picker request.
        assertNotNull(screen.getNextStartedActivityForResult());
    }
}
