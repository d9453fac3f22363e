/*
 * Drives the homework editor with real input: user 103 types text, a PNG written to the app's
 * cache is handed back as a picked image, and the publish button sends both. The test then checks
 * the toast and the detail screen that was started. Finally it builds the homework list from the
 * same lesson intent and looks for the text there. The list half only passes if the publish
 * reached the backend, so the two halves must run in this order.
 */
package com.prinerex.openclass;

import static com.prinerex.Screens.idle;
import static com.prinerex.Screens.logIn;
import static com.prinerex.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.prinerex.R;
import com.prinerex.moment.detail.MomentDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OpenClassHomeworkEditActivityTest {

    /** A homework published with its text and a picture opens, and is then listed under its lesson. */
    @Test
    public void aPublishedHomeworkIsListedUnderItsLesson() throws Exception {
        logIn("103");
        Intent lesson = new Intent(RuntimeEnvironment.getApplication(), OpenClassHomeworkEditActivity.class)
                .putExtra("bk_class_id", "401").putExtra("bk_lesson_id", "4011").putExtra("bk_lesson_name", "基本笔画");
        OpenClassHomeworkEditActivity edit = Robolectric.buildActivity(OpenClassHomeworkEditActivity.class, lesson).setup().get();
        edit.edit_moment_text.setText("横画要平");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "homework.png");
        // The picture is a real 40×30 PNG on disk, so any code that reads the chosen path finds a
        // file it can decode.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        // Hands the picture back the way a picker result would come: RESULT_OK, with a one-entry
        // path list under bundle_key_max_selected_path; request code 256 is passed as it stands.
        edit.onActivityResult(256, Activity.RESULT_OK, new Intent().putStringArrayListExtra("bundle_key_max_selected_path", chosen));
        idle();
        edit.findViewById(R.id.iv_actionbar_right).performClick();
        idle();
        assertEquals("作业发布成功", ShadowToast.getTextOfLatestToast());
        // Reads the application's queue of started activities; getNextStartedActivity also removes
        // the intent it returns.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MomentDetailActivity.class.getName(), opened.getComponent().getClassName());

        // The intent that opened the editor, with its class, lesson and lesson-name extras, also
        // builds the list, so the list loads the same lesson.
        OpenClassHomeworkListActivity list = Robolectric.buildActivity(OpenClassHomeworkListActivity.class, lesson).setup().get();
        idle();
        assertTrue(text(list.getWindow().getDecorView()).contains("横画要平"));
    }
}
