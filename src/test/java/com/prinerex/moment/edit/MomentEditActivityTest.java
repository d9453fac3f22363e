/*
 * Walks through the moment screens against the local test backend: writing and publishing a moment
 * with an album picture, opening it and commenting on it. It also checks where the comment list
 * stops on a scrolled detail screen, and that a blank moment is refused. The audio test screen's
 * player layout, play button and length text are checked too. Robolectric only records the
 * activities a screen starts, so each next screen is built from the recorded intent or result.
 * Asynchronous work is waited on with bounded idle loops on the main looper, each capped by a
 * round count.
 */
package com.prinerex.moment.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.moment.detail.fragment.MomentDetailFragment;
import com.prinerex.photo.PhotoChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MomentEditActivityTest {

    /**
     * A logged-in user writes a moment, adds a picture from the album and publishes it; the moment
     * opens with its text, and a comment typed there is listed under it.
     */
    @Test
    public void aMomentWithAPictureIsPublishedOpenedAndCommented() throws Exception {
        BackendServer.start();
        Screens.logIn("101");
        // The storage permission is granted ahead, so the flow below does not wait on a runtime
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "lanting.jpg");
        // A real 60 by 40 JPEG is written to the app's external files folder, so the path handed
        // back as the album pick is a readable image.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", picture);

        MomentEditActivity edit = Robolectric.buildActivity(MomentEditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.edit_moment_text)).setText("今日临兰亭序");
        Screens.touch(edit.findViewById(R.id.img_moment_addpic));
        Screens.idle();
        // The add-picture touch shows a dialog fragment; in each dialog fragment found, the album
        // choice is clicked.
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) ((DialogFragment) f).getDialog().findViewById(R.id.tv_album).performClick();
        }
        Screens.idle();
        // The album choice is recorded as a start for result and is not run; the test checks its
        // target and answers it itself.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(PhotoChooseActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(picture.getPath()));
        // The answer carries a one-path list under the key the editor reads, standing in for a
        // pick in the photo chooser.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("bundle_key_max_selected_path", picked));
        Screens.idle();

        edit.findViewById(R.id.iv_actionbar_right).performClick();
        Intent opened = null;
        // Publishing is asynchronous, so the test idles up to 100 rounds until a next activity is
        // recorded; if none is, opened stays null and the test fails on the next line.
        for (int i = 0; i < 100 && opened == null; i++) {
            Screens.idle();
            opened = shadowOf(edit).getNextStartedActivity();
        }
        assertEquals(MomentDetailActivity.class.getName(), opened.getComponent().getClassName());

        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class, opened).setup().get();
        Screens.idle();
        assertEquals("今日临兰亭序", ((TextView) detail.findViewById(R.id.text_momentdetail_info)).getText().toString());
        Screens.touch(detail.findViewById(R.id.layout_momentdetail_comment)); // the comment bar shows where it is touched
        Screens.idle();
        EditText comment = detail.findViewById(R.id.edit_fontinfo_comment);
        // Focus goes to the comment field before its text is set.
        comment.requestFocus();
        comment.setText("笔力劲健");
        Screens.touch(detail.findViewById(R.id.btn_fontinfo_comment_send));
        TextView comments = detail.findViewById(R.id.textview_momentdetail_tab_comment);
        // Up to 20 idle rounds are spent until the comment tab reads 评论1, the count after one
        // posted comment.
        for (int i = 0; i < 20 && !"评论1".equals(comments.getText().toString()); i++) Screens.idle();
        assertEquals("评论已发布", ShadowToast.getTextOfLatestToast());
        assertEquals("评论1", comments.getText().toString());
    }

    /** A moment scrolled as far as its header goes shows its comment list below the title bar, not under it. */
    @Test
    public void theCommentsStopBelowTheTitleBar() throws Exception {
        BackendServer.start();
        Screens.logIn("101");
        // Moment 601 is read from the backend's store; waiting for the comment 好字 ensures the
        // comment list is loaded before scrolling.
        MomentDetailActivity detail = Robolectric.buildActivity(MomentDetailActivity.class, new Intent().putExtra("moment_id", "601")).setup().get();
        Screens.idleUntil(() -> Screens.withText(detail, "好字") != null);
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // The header scroll view is scrolled to its largest offset, the furthest the header
            // goes.
            if (f instanceof MomentDetailFragment) ((MomentDetailFragment) f).getHeaderScrollView().scrollTo(0, ((MomentDetailFragment) f).getHeaderScrollView().getMaxScrollY());
        }
        Screens.idle();
        View comments = Screens.withText(detail, "好字");
        while (!(comments instanceof AbsListView)) comments = (View) comments.getParent();
        int[] list = new int[2], bar = new int[2];
        comments.getLocationOnScreen(list);
        detail.findViewById(R.id.actionbar_alpha).getLocationOnScreen(bar);
        // Screen y positions are compared, for example with the bar at 0 and 120 high, the list
        // must start at 120 or lower.
        assertTrue("the comment list starts at " + list[1] + ", under the bar", list[1] >= bar[1] + detail.findViewById(R.id.actionbar_alpha).getHeight());
    }

    /** The empty editor tells what to write (it opened as a blank page with a line); publishing with only blanks written and no picture is refused on screen. */
    @Test
    public void aBlankMomentIsRefused() throws Exception {
        BackendServer.start();
        // No user is logged in here, so the refusal is checked without a session.
        MomentEditActivity edit = Robolectric.buildActivity(MomentEditActivity.class).setup().get();
        assertTrue(((EditText) edit.findViewById(R.id.edit_moment_text)).getHint().length() > 0);
        ((EditText) edit.findViewById(R.id.edit_moment_text)).setText("   ");
        edit.findViewById(R.id.iv_actionbar_right).performClick();
        // The toast is read without idling the looper, so the refusal must be shown from inside
        // the click itself.
        assertEquals("请填写动态内容", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    /** The audio screen stands its five players one under another, the last one whole on the screen (in a row they ran off its right side). */
    @Test
    public void theAudioPlayersStandOneUnderAnother() throws Exception {
        BackendServer.start();
        // The audio test screen is built directly, and its main looper is idled once so its list
        // can lay out its rows.
        Activity audio = Robolectric.buildActivity(com.prinerex.moment.detail.AudioTestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Child 4 is the fifth and last player in the list.
        View last = ((android.view.ViewGroup) audio.findViewById(R.id.lv_main)).getChildAt(4);
        int[] at = new int[2];
        last.getLocationOnScreen(at);
        // The player's right edge is its screen x plus its width; it must not pass the root view's
        // width.
        assertTrue("the last player's right edge at " + (at[0] + last.getWidth()), at[0] + last.getWidth() <= last.getRootView().getWidth());
    }

    /** An audio player's button says 播放; a touch on it plays (its playing sign shows) and it then says 暂停. */
    @Test
    public void anAudioPlayersButtonSaysPlayThenPause() throws Exception {
        BackendServer.start();
        Activity audio = Robolectric.buildActivity(com.prinerex.moment.detail.AudioTestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View player = ((android.view.ViewGroup) audio.findViewById(R.id.lv_main)).getChildAt(0);
        assertTrue(Screens.text(player), Screens.find(player, "播放") != null);
        Screens.touch(player.findViewById(R.id.iv_play_ctrl));
        // The playing sign is checked right after the touch, with no idle, so the click must show
        // it at once.
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_is_playing).getVisibility());
        assertTrue(Screens.text(player), Screens.find(player, "暂停") != null && Screens.find(player, "播放") == null);
    }

    /** An audio player's length reads as minutes and seconds in a zone half an hour off the hour too: 273 s show 04:33, not 34:33. */
    @Test
    public void anAudioPlayersLengthReadsTheSameInAHalfHourZone() throws Exception {
        BackendServer.start();
        TimeZone zone = TimeZone.getDefault();
        // Asia/Kolkata is 5 hours 30 minutes ahead of UTC; 273 s is 4 min 33 s, and that offset's
        // half hour would turn 04:33 into 34:33.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Activity audio = Robolectric.buildActivity(com.prinerex.moment.detail.AudioTestActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View player = ((android.view.ViewGroup) audio.findViewById(R.id.lv_main)).getChildAt(0);
            assertEquals("04:33", ((TextView) player.findViewById(R.id.tv_time_total)).getText().toString());
        } finally {
            // The zone is restored in finally so that later tests in the same run keep the
            // original default.
            TimeZone.setDefault(zone);
        }
    }
}
