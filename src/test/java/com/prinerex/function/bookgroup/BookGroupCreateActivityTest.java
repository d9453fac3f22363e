package com.prinerex.function.bookgroup;

import static org.junit.Assert.assertEquals;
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

import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.R;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.model.UserConfig;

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

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A new book group with a name, a description, a category and a cropped cover is created and the user's groups open. */
    @Test
    public void aBookGroupIsCreated() throws Exception {
        BackendServer.start();
        UserConfig.getInstance().updateUserInfo(HttpHelper.getInstance().create(UserHttp.class).requestUserInfoNew("104"));
        BookGroupCreateActivity create = Robolectric.buildActivity(BookGroupCreateActivity.class).setup().get();
        idle();
        ((EditText) create.findViewById(R.id.et_set_name)).setText("隶书精选");
        ((EditText) create.findViewById(R.id.et_set_desc)).setText("汉隶名帖");
        create.findViewById(R.id.tv_set_category).performClick();
        ((View) withText(create.findViewById(R.id.vg_category_container), "楷书").getParent()).performClick();

        ShadowActivity screen = shadowOf(create);
        create.findViewById(R.id.iv_add_cover).performClick();
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Bitmap cover = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(AppPaths.photoCutPath))) {
            cover.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        create.findViewById(R.id.tv_upload).performClick();
        idle();
        Intent opened = screen.getNextStartedActivity();
        while (opened != null && opened.getComponent() == null) opened = screen.getNextStartedActivity();
        assertEquals(com.prinerex.bookgroup.BookGroupListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("book_group_list_show_type"));
        assertTrue(create.isFinishing());
        assertEquals("隶书精选", BackendServer.start().store.find("groups", "user_id", "104").get("name").getAsString());
    }
}
