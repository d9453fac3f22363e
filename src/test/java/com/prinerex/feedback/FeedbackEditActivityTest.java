/*
 * Covers sending feedback from its edit screen and keeping that screen alive across recreation.
 * The first test writes a small PNG into the app's cache and chooses a type, text and a picture.
 * The album request is answered with a result that carries that file's path in the list extra the
 * screen reads. After sending, the test checks the toast, the finish and the stored feedback row,
 * and that the row's picture name is among the backend's blobs. The second test raises the discard
 * prompt with back and recreates the activity while the prompt shows.
 */
package com.prinerex.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.photo.PhotoChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class FeedbackEditActivityTest {

    /**
     * Feedback with a picture: a type, the text and a picture picked from the album are sent; the
     * picture goes up to the server's storage and the server keeps the feedback. The touched type
     * row alone shows its mark, and the add-picture button takes a finger's touch.
     */
    @Test
    public void feedbackWithAPictureIsSent() throws Exception {
        BackendServer server = BackendServer.start();
        Screens.logIn("103");
        // The add-picture flow runs with this storage permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "brush.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 bitmap; PNG ignores the quality of 100, and the file only has to be a
            // decodable image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FeedbackEditActivity feedback = Robolectric.buildActivity(FeedbackEditActivity.class).setup().get();
        // Touching one row and then another checks that the mark moves instead of adding up: only
        // img_radio_two may stay selected.
        Screens.touch(feedback.findViewById(R.id.layout_radio_one));
        Screens.touch(feedback.findViewById(R.id.layout_radio_two));
        assertTrue("the chosen type is marked", feedback.img_radio_two.isSelected());
        assertFalse("the type chosen before is not", feedback.img_radio_one.isSelected() || feedback.img_radio_three.isSelected());
        feedback.edit_text.setText("笔锋不够清楚");
        Screens.touch(feedback.img_addpic);
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // The album is started for a result; the test captures that intent and answers it itself,
        // as Robolectric only records started activities.
        Screens.idleUntil(() -> shadowOf(feedback).peekNextStartedActivityForResult() != null);
        Intent album = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(PhotoChooseActivity.class.getName(), album.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        // The result holds a list with one absolute path, and exactly one child in layout_pics
        // confirms the screen took it.
        shadowOf(feedback).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("bundle_key_max_selected_path", chosen));
        assertTrue("the picked picture is shown", Screens.idleUntil(() -> feedback.layout_pics.getChildCount() == 1));

        Screens.tap(feedback.tv_actionbar_right);
        assertTrue(Screens.idleUntil(feedback::isFinishing));
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        JsonObject sent = server.store.find("feedback", "user_id", "103");
        assertNotNull(sent);
        assertEquals("1", Store.str(sent, "sent"));
        // sent is 1 and type is 2, the second type row touched above.
        assertEquals("2", Store.str(sent, "type"));
        String uploaded = sent.getAsJsonArray("pics").get(0).getAsString();
        // Blob keys are full storage paths, so the stored picture name is matched as a suffix.
        assertTrue(server.blobs.keySet().stream().anyMatch(path -> path.endsWith(uploaded)));
    }

    /** Turning the phone while the screen asks whether to discard the text brings the screen back. */
    @Test
    public void theScreenComesBackWhenTurnedWhileAskingToDiscard() throws Exception {
        Screens.logIn("103");
        ActivityController<FeedbackEditActivity> screen = Robolectric.buildActivity(FeedbackEditActivity.class).setup();
        screen.get().edit_text.setText("笔锋不够清楚");
        // Back with text in the box raises the discard prompt instead of closing, and recreating
        // under that prompt must not finish the activity.
        screen.get().onBackPressed();
        Screens.idle();
        screen.recreate();
        Screens.idle();
        assertFalse(screen.get().isFinishing());
    }
}
