/*
 * Drives copy writing of copybook 201 end to end. copyFromTheList logs in, opens the copy list,
 * taps its copy action and builds the writing screen from the intent this starts; each test then
 * traces a stroke on the canvas with Screens.stroke. The tests follow the score into the preview,
 * upload and score screens, rescore the canvas against the model picture, count ink in the
 * uploaded picture kept by the server, and measure the replay pad. Screens are built from intents
 * found by next, which waits for them, and shown finds the visible copy of a view that a pager
 * repeats.
 */
package com.prinerex.function.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.writingcopyfinish.CopyScoreShareActivity;
import com.prinerex.function.writingcopyfinish.CopyScoreShowActivity;
import com.prinerex.mrwritenative.Arithmetic;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.DemoPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import server.BackendServer;

/**
 * Native graphics make bitmaps hold real drawn pixels, which the score and ink checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CopyWritingActivityTest {

    /**
     * Returns the next activity intent the screen started, idling for up to ten rounds for it to
     * appear, and fails the test when none does.
     */
    private static Intent next(Activity from) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 10 && started == null; i++) {
            Screens.idle();
            started = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    /** Copying copybook 201 from its copy list: the copy-writing screen, once the copybook is downloaded (the written characters are the user's own). */
    private static CopyWritingActivity copyFromTheList(String userId) throws Exception {
        // the native graphics load on the main thread before the download thread draws
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Screens.logIn(userId);
        // Opens the list for copybook 201 with list_type "1" as extras.
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), CopyListActivity.class).putExtra("id", "201").putExtra("list_type", "1");
        CopyListActivity list = Robolectric.buildActivity(CopyListActivity.class, listIntent).setup().get();
        Screens.idle();
        list.findViewById(R.id.tv_copylist_docopy).performClick();
        // The copy tap may start the writing screen only after queued work has run, hence the
        // polling in next.
        Intent open = next(list);
        assertEquals(CopyWritingActivity.class.getName(), open.getComponent().getClassName());
        CopyWritingActivity writing = Robolectric.buildActivity(CopyWritingActivity.class, open).setup().get();
        // Idles so the copybook download and the first drawing finish before the screen is
        // returned.
        Screens.idle();
        return writing;
    }

    /**
     * Tracing copybook 201 from its copy list: the model character shows under the canvas, a traced
     * stroke is scored, the preview publishes the copy and the score screen shows its place, which
     * is shared.
     */
    @Test
    public void aTracedCharacterIsScoredPublishedAndShared() throws Exception {
        CopyWritingActivity writing = copyFromTheList("104");
        // 学习 1/4 shows the first of the copybook's four characters.
        assertEquals("学习 1/4", ((TextView) writing.findViewById(R.id.tv_actionbar_title)).getText().toString());

        View paper = writing.findViewById(R.id.writing_demopath);
        Screens.stroke(paper, 110, 110, 12, 10, 10);
        TextView score = writing.findViewById(R.id.writing_one_score_text);
        // Idles for up to ten rounds while the score still reads 0, the value it has before
        // scoring finishes.
        for (int i = 0; i < 10 && "0".contentEquals(score.getText()); i++) Screens.idle();
        assertNotEquals("the traced character is scored", "0", score.getText().toString());

        // The bar's right action opens the preview, whose upload button publishes the copy.
        writing.findViewById(R.id.tv_actionbar_right).performClick();
        Screens.idle();
        writing.findViewById(R.id.tv_upload).performClick();
        Intent shown = next(writing);
        assertEquals(CopyScoreShowActivity.class.getName(), shown.getComponent().getClassName());
        // The score screen must get the same number as the label; the default of -1 makes a
        // missing extra fail.
        assertEquals(Integer.parseInt(score.getText().toString()), shown.getIntExtra("score", -1));
        CopyScoreShowActivity result = Robolectric.buildActivity(CopyScoreShowActivity.class, shown).setup().get();
        // One character written out of four shows as 1/ and 4 in two separate labels.
        assertEquals("1/", ((TextView) result.findViewById(R.id.text_copypicshow_writtencount)).getText().toString());
        assertEquals("4", ((TextView) result.findViewById(R.id.text_copypicshow_allcount)).getText().toString());
        // The rank and total from the same intent make up the place, such as 3/12, that the share
        // card must repeat.
        String place = shown.getStringExtra("mRank") + "/" + shown.getStringExtra("all_copy_count");

        Screens.touch(result.findViewById(R.id.share));
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(CopyScoreShareActivity.class.getName(), share.getComponent().getClassName());
        CopyScoreShareActivity card = Robolectric.buildActivity(CopyScoreShareActivity.class, share).setup().get();
        // The card text is 排名, then the place, then a separator, for example 排名3/12 | .
        assertEquals("排名" + place + " | ", ((TextView) card.findViewById(R.id.text_share_bookcopy_info)).getText().toString());
    }

    /** The traced character's score, on a canvas larger than the model's picture, is that of its picture at the model's size. */
    @Test
    public void aCharacterOnALargerCanvasIsScoredAtTheModelsSize() throws Exception {
        CopyWritingActivity writing = copyFromTheList("104");
        DemoPath paper = writing.findViewById(R.id.writing_demopath);
        Screens.stroke(paper, 110, 110, 12, 10, 10);
        TextView score = writing.findViewById(R.id.writing_one_score_text);
        // The path to the first character's model picture on disk.
        String model = writing.mCharacters.get(0).getStandardPicFileDir(false);
        Bitmap standard = BitmapFactory.decodeFile(model);
        // The canvas and model widths differ, so the rescoring below has to scale.
        assertNotEquals(standard.getWidth(), paper.getNowBitmap().getWidth());
        // Holds the five score parts that scoreBitmapWithFile writes.
        int[] f = new int[5];
        assertTrue(Screens.idleUntil(() -> {
            // The canvas is scaled to the model's width and height before scoring; parts of 20,
            // 18, 15, 12 and 10 would have to match a label of 75.
            Arithmetic.scoreBitmapWithFile(Bitmap.createScaledBitmap(paper.getNowBitmap(), standard.getWidth(), standard.getHeight(), true), model, f);
            return !"0".contentEquals(score.getText()) && String.valueOf(f[0] + f[1] + f[2] + f[3] + f[4]).contentEquals(score.getText());
        }));
    }

    /** Two characters traced, 下一字 between them: the published copy's picture, as stored, holds the first one's ink too. */
    @Test
    public void theFirstCharacterIsKeptInTheCopysPicture() throws Exception {
        CopyWritingActivity writing = copyFromTheList("103");
        View paper = writing.findViewById(R.id.writing_demopath);
        Screens.stroke(paper, 110, 110, 12, 10, 10);
        writing.findViewById(R.id.writing_next).performClick();
        // The 下一字 step is done when the title moves to 学习 2/4.
        assertTrue(Screens.idleUntil(() -> "学习 2/4".equals(Screens.text(writing, R.id.tv_actionbar_title))));
        Screens.stroke(paper, 110, 110, 12, 10, 10);
        writing.findViewById(R.id.tv_actionbar_right).performClick();
        Screens.idle();
        writing.findViewById(R.id.tv_upload).performClick();
        // Waits for the score screen's intent, which marks the upload as finished.
        next(writing);

        // This handle gives access to the store and blobs that the upload wrote into.
        BackendServer server = BackendServer.start();
        List<JsonObject> copies = server.store.where("copies", c -> "103".equals(c.get("user_id").getAsString()));
        // The newest copy by user 103 is the last in the list; its pic value with {base} removed
        // is the blob key.
        byte[] stored = server.blobs.get(copies.get(copies.size() - 1).get("pic").getAsString().replace("{base}", ""));
        Bitmap picture = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        FontCharacterInfo first = writing.mCharacters.get(0);
        // ink: dark grey pixels in the character's box (its red grid's blurred edges give a few at most)
        int ink = 0;
        // Scans only the first character's box, at its x, y, width and height in the picture.
        for (int x = first.x; x < first.x + first.width; x++) {
            for (int y = first.y; y < first.y + first.height; y++) {
                int pixel = picture.getPixel(x, y);
                // A pixel counts as ink when green is under 180 and red exceeds green by less than
                // 30: (90, 85, 80) counts, while a red grid pixel such as (220, 60, 60) does not.
                if (Color.green(pixel) < 180 && Color.red(pixel) - Color.green(pixel) < 30) ink++;
            }
        }
        // More than 20 such pixels rules out the few that come from the grid's blurred edges.
        assertTrue("the first character's ink is in the copy's picture: " + ink, ink > 20);
    }

    /** 回放 replays the traced character on a pad that fills the replay's square. */
    @Test
    public void theTracedCharacterIsReplayedInItsSquare() throws Exception {
        CopyWritingActivity writing = copyFromTheList("104");
        Screens.stroke(writing.findViewById(R.id.writing_demopath), 110, 110, 12, 10, 10);
        Screens.touch(writing.findViewById(R.id.writing_preview_replay));
        Screens.idle();
        // Takes the replay square's copy that is visible on screen, not one on a hidden page.
        View square = shown(writing.getWindow().getDecorView(), R.id.writing_demopath_content_video);
        View pad = square.findViewById(R.id.writing_demopath_video);
        // A zero height would let the equality checks below pass without showing anything.
        assertTrue(square.getHeight() > 0);
        assertEquals(square.getWidth(), pad.getWidth());
        assertEquals(square.getHeight(), pad.getHeight());
    }

    /** Opened without a copybook, the screen closes, and closing it does not crash. */
    @Test
    public void aScreenOpenedWithoutACopybookClosesQuietly() {
        // Built with no copybook extras at all.
        ActivityController<CopyWritingActivity> screen = Robolectric.buildActivity(CopyWritingActivity.class).setup();
        assertTrue(screen.get().isFinishing());
        // Runs the rest of the lifecycle, so closing a screen that never loaded is exercised.
        screen.pause().stop().destroy();
    }

    /** The view with this id that shows on screen (a pager keeps its other pages' copies hidden). */
    private static View shown(View view, int id) {
        // getGlobalVisibleRect returns true only when some part of the view is visible, which
        // skips hidden copies with the same id.
        if (view.getId() == id && view.getGlobalVisibleRect(new android.graphics.Rect())) return view;
        if (!(view instanceof android.view.ViewGroup)) return null;
        // Searches the children depth first, and the first visible match wins.
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }
}
