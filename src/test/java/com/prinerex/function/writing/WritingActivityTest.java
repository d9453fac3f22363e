/*
 * Robolectric tests drive the writing screens through their own buttons and lists: each screen's
 * started intent is taken from its shadow and built into the next activity, so the create screen
 * leads to WritingActivity and finishing leads to the share or finish screen. Strokes go onto the
 * paper through Screens.stroke, and the tests check the drawn or saved pixels. The copybook test
 * also reads the in-process BackendServer's store and blobs to check the uploaded copy. Drawing,
 * saving and requests finish on later looper turns, so results are polled with Screens.idle or
 * idleUntil instead of being read at once.
 */
package com.prinerex.function.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.bean.ActionItem;
import com.prinerex.function.copybook.CopyBookDetailsActivity;
import com.prinerex.function.finish.FinishWritingActivity;
import com.prinerex.function.finish.ShareBookActivity;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.DemoPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import server.BackendServer;
import server.Store;

/**
 * Native graphics mode for the whole class lets getPixel read what was really drawn, which the ink
 * counts in the tests rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WritingActivityTest {

    /** The writing screen of a new work, opened from the create screen's 下一步 with its layout, brush and a light built-in paper picked from its menu. */
    private static WritingActivity openOnNewPaper() throws Exception {
        // The create screen gets its subject from these two extras; the null is cast to Drawable
        // so that the ActionItem constructor taking a Drawable is chosen.
        Intent create = new Intent(RuntimeEnvironment.getApplication(), CreateCopyBookActivity.class)
                .putExtra("subject_item", new ActionItem(RuntimeEnvironment.getApplication(), "原稿", (Drawable) null)).putExtra("suject_id", 1);
        CreateCopyBookActivity settings = Robolectric.buildActivity(CreateCopyBookActivity.class, create).setup().get();
        // The paper button opens a popup list, and its row 2 then opens a second popup whose grid
        // holds the papers.
        settings.findViewById(R.id.create_selbg_button).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2); // 内置纸张
        // After the item click, getLatestPopupWindow returns the grid popup, not the first list.
        GridView papers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridView);
        // performItemClick gets a real cell view, built here by the adapter for position 10, so
        // the click carries the item as the grid would show it.
        papers.performItemClick(papers.getAdapter().getView(10, null, papers), 10, 10);
        settings.findViewById(R.id.create_next_view).performClick();
        // Robolectric records the started intent but does not launch it, so the writing screen is
        // built from that intent.
        WritingActivity writing = Robolectric.buildActivity(WritingActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // Robolectric never gives the window focus on its own, so the callback is called directly
        // before the first stroke.
        writing.onWindowFocusChanged(true);
        Screens.idle();
        return writing;
    }

    /** The create screen's 笔型 menu names each brush, and a touch on 铅笔 starts the work with the pencil. */
    @Test
    public void aBrushIsPickedByItsNameInTheCreateScreensMenu() throws Exception {
        Intent create = new Intent(RuntimeEnvironment.getApplication(), CreateCopyBookActivity.class)
                .putExtra("subject_item", new ActionItem(RuntimeEnvironment.getApplication(), "原稿", (Drawable) null)).putExtra("suject_id", 1);
        // visible() lays the screen out and attaches it, which the touch-based taps of
        // Screens.touch need, unlike performClick.
        CreateCopyBookActivity settings = Robolectric.buildActivity(CreateCopyBookActivity.class, create).setup().visible().get();
        Screens.touch(settings.findViewById(R.id.create_brushtype));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(Screens.shows(menu, "钢笔") && Screens.shows(menu, "毛笔"));
        Screens.touch(Screens.find(menu, "铅笔"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the list takes the tap after its pressed state shows
        settings.findViewById(R.id.create_next_view).performClick();
        // The brush is read back from the intent's brush_tpye extra, spelled as here, not from the
        // writing screen.
        assertEquals(ModleData.qianbi, shadowOf(settings).getNextStartedActivity().getIntExtra("brush_tpye", -1));
    }

    /** A new work: a character is written on the paper with the chosen brush, and finishing it opens the share screen with its picture. */
    @Test
    public void aWrittenCharacterIsFinishedIntoAWork() throws Exception {
        WritingActivity writing = openOnNewPaper();
        View paper = writing.findViewById(R.id.writing_demopath);
        Screens.stroke(paper, 100, 100, 15, 12, 10);
        writing.findViewById(R.id.head_finish_button).performClick();
        Intent share = null;
        // Finishing renders and saves the work before the share screen starts, so the loop idles
        // up to 50 times; getNextStartedActivity consumes the intent, so each turn checks once.
        for (int i = 0; i < 50 && share == null; i++) {
            Screens.idle();
            share = shadowOf(writing).getNextStartedActivity();
        }
        assertNotNull(share);
        assertEquals(ShareBookActivity.class.getName(), share.getComponent().getClassName());

        ShareBookActivity work = Robolectric.buildActivity(ShareBookActivity.class, share).setup().get();
        ImageView picture = work.findViewById(R.id.share_show);
        // The share screen loads its picture later, so the ImageView is polled until it has a
        // drawable.
        for (int i = 0; i < 50 && picture.getDrawable() == null; i++) Screens.idle();
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // Every 4th pixel in each direction is sampled: a 400x400 picture gives 100x100 = 10,000
        // samples, each counted as ink when its red channel is below 128 and as paper otherwise.
        int ink = 0, light = 0;
        for (int x = 0; x < shown.getWidth(); x += 4) {
            for (int y = 0; y < shown.getHeight(); y += 4) {
                if (Color.red(shown.getPixel(x, y)) < 128) ink++;
                else light++;
            }
        }
        assertTrue("the work shows its paper", light > ink);
        assertTrue("the written character is on the work", ink > 0);
    }

    /**
     * A copybook's write button: the book is fetched with its brush, colour and paper, a traced character is drawn
     * in that brush's colour over that paper, finishing saves and scores it, and the finish screen's upload saves the copy with its picture.
     */
    @Test
    public void aCopybookIsTracedWithItsBrushAndItsCopySaved() throws Exception {
        // User 104 must be logged in, since the saved copy is looked up below by that user_id.
        Screens.logIn("104");
        Intent book = new Intent(RuntimeEnvironment.getApplication(), CopyBookDetailsActivity.class).putExtra("book_id", 201);
        CopyBookDetailsActivity details = Robolectric.buildActivity(CopyBookDetailsActivity.class, book).setup().get();
        Screens.idle();
        details.findViewById(R.id.copy_details_copy).performClick();
        WritingActivity writing = Robolectric.buildActivity(WritingActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        writing.onWindowFocusChanged(true);
        Screens.tapInDialog("是"); // the book is not downloaded yet
        // idleUntil's result is asserted, so a book that never loads fails here rather than at a
        // later, less clear check.
        assertTrue(Screens.idleUntil(() -> "/4".equals(Screens.text(writing, R.id.writing_count))));
        // Focus is given again once the book's characters are in, before the paper is read.
        writing.onWindowFocusChanged(true);
        Screens.idle();

        DemoPath paper = writing.findViewById(R.id.writing_demopath);
        assertEquals(1, paper.getBrushType()); // the book's pen and its colour (#000000 is the app's ink black)
        assertEquals(0xff241818, paper.getBrushColor());
        assertNotNull("the book's paper is under the canvas", ((ImageView) writing.findViewById(R.id.writing_preview)).getDrawable());
        assertNotNull("the character to trace is on the canvas", paper.getBackground());
        Screens.stroke(paper, 100, 100, 15, 12, 10);
        Bitmap drawn = paper.getNowBitmap();
        int ink = 0;
        for (int x = 0; x < drawn.getWidth(); x += 2) {
            for (int y = 0; y < drawn.getHeight(); y += 2) {
                // Only fully opaque pixels whose RGB, with alpha masked off by 0xffffff, is
                // exactly 0x241818 count, so edge pixels blended by antialiasing are left out;
                // more than 10 such pixels are required.
                if (Color.alpha(drawn.getPixel(x, y)) == 255 && (drawn.getPixel(x, y) & 0xffffff) == 0x241818) ink++;
            }
        }
        assertTrue("the stroke is drawn in the book's colour", ink > 10);

        writing.findViewById(R.id.head_finish_button).performClick();
        Intent finish = null;
        for (int i = 0; i < 20 && finish == null; i++) {
            Screens.idle();
            finish = shadowOf(writing).getNextStartedActivity();
        }
        assertEquals(FinishWritingActivity.class.getName(), finish.getComponent().getClassName());
        // Finishing must already have written the small image of book 201's character 1 before the
        // finish screen starts.
        assertTrue("the character is kept", new File(FontCharacterInfo.getWritenSmallImage("201", 1)).exists());
        // The default of 0 makes a missing score extra fail the check that follows.
        int score = finish.getIntExtra("score", 0);
        assertTrue(score > 0);

        FinishWritingActivity done = Robolectric.buildActivity(FinishWritingActivity.class, finish).setup().get();
        Screens.idleUntil(() -> ((ImageView) done.findViewById(R.id.finish_show)).getDrawable() != null);
        // the logged-in user's photo and name come from the login, before the mine tab fills the older user container
        assertTrue(Screens.idleUntil(() -> Screens.text(done, R.id.zitieProgressBarTextView).startsWith(score + "分")));
        // No network_bad toast means the finish screen's requests did not fail while it loaded.
        assertFalse(ShadowToast.showedToast(done.getString(R.string.network_bad)));
        // the share menu's 新浪微博 opens the Weibo share page
        done.findViewById(R.id.finish_activity_share).performClick();
        ListView channels = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The channel's index is looked up in the same string array the dialog lists, so the click
        // follows that array's order.
        int weibo = Arrays.asList(done.getResources().getStringArray(R.array.detailoperashare)).indexOf("新浪微博");
        channels.performItemClick(null, weibo, weibo);
        assertEquals(ShareBookActivity.SHARE_SINA, shadowOf(done).getNextStartedActivity().getIntExtra("share_platform", -1));
        Screens.idle();
        done.findViewById(R.id.finish_activity_save).performClick();
        // The server handle gives access to its store and blobs, where the upload is checked.
        BackendServer server = BackendServer.start();
        // The Supplier runs the query again on each call, so polling sees rows added after it is
        // made; book, user and score are all compared as strings.
        java.util.function.Supplier<java.util.List<JsonObject>> saved = () -> server.store.where("copies", c -> "201".equals(Store.str(c, "book_id"))
                && "104".equals(Store.str(c, "user_id")) && String.valueOf(score).equals(Store.str(c, "score")));
        assertTrue(Screens.idleUntil(() -> saved.get().size() > 0));
        assertTrue(Screens.idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())));
        // The last matching row is taken, since the store may already hold earlier copies with the
        // same book, user and score.
        JsonObject copy = saved.get().get(saved.get().size() - 1);
        // The copy's pic field has a {base} prefix; removing it gives the key under which the
        // picture blob is stored.
        assertNotNull("the copy's picture is stored", server.blobs.get(Store.str(copy, "pic").replace("{base}", "")));
    }

    /** A character written, then the window's focus lost and got back (the notification shade pulled down): the character stays on the paper. */
    @Test
    public void aWrittenCharacterStaysWhenTheWindowGetsFocusBack() throws Exception {
        WritingActivity writing = openOnNewPaper();
        DemoPath paper = writing.findViewById(R.id.writing_demopath);
        Screens.stroke(paper, 100, 100, 15, 12, 10);
        // Losing focus and getting it back runs the screen's focus handling a second time with a
        // stroke already on the paper.
        writing.onWindowFocusChanged(false);
        writing.onWindowFocusChanged(true);
        Screens.idle();
        Bitmap drawn = paper.getNowBitmap();
        int ink = 0;
        for (int x = 0; x < drawn.getWidth(); x += 2) {
            for (int y = 0; y < drawn.getHeight(); y += 2) {
                // Here any sample that is not fully transparent counts as ink, whatever its
                // colour.
                if (Color.alpha(drawn.getPixel(x, y)) != 0) ink++;
            }
        }
        assertTrue("the stroke is still on the paper", ink > 10);
    }

    /** Finishing before anything is written is refused on screen, and no work is made. */
    @Test
    public void finishingWithNothingWrittenIsRefused() throws Exception {
        WritingActivity writing = openOnNewPaper();
        writing.findViewById(R.id.head_finish_button).performClick();
        Screens.idle();
        // The refusal must come as this exact toast text.
        assertEquals("您还没有写字，无法继续", ShadowToast.getTextOfLatestToast());
        // No started activity shows that no work screen was opened.
        assertNull(shadowOf(writing).getNextStartedActivity());
    }
}
