/*
 * Drives a font book's detail screen and the screens it starts, logged in as different users,
 * against a BackendServer whose store and routes the tests read and change. Each test builds the
 * detail from a book id and waits for the book's name to appear. It then taps a control, takes the
 * queued intent and builds the next screen from it, since Robolectric does not open started
 * activities. The practice tests either write a character on screen or feed a drawn page to the
 * camera as a preview frame, then wait for the upload to reach the server's store before checking
 * the review screens. The book's local folder and the server's store carry records from step to
 * step, and one test deletes the folder so the record has to be rebuilt from the server.
 */
package com.prinerex.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.practice.fragment.FontBookDetailFragment;
import com.prinerex.practice.write.FontBookWritePracticeDetailActivity;
import com.prinerex.practice.write.FontBookWritePracticeReviewActivity;
import com.prinerex.practice.write.FontBookWritePracticeReviewDetailActivity;
import com.prinerex.practice.write.fragment.FontBookCameraPracticeDetailFragment;
import com.prinerex.practice.write.model.FontBookRecordInfo;
import com.prinerex.practice.write.model.FontBookTemplete;
import com.prinerex.practice.write.util.FontBookUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import app.util.FileUtil;
import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the written character is saved and scored from its pixels
public class FontBookDetailActivityTest {

    /**
     * Reads the text of a TextView under the given root; it throws if the id is missing there or
     * the view is not a TextView.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The detail of a book the user practises shows its progress (characters, pages, average score),
     * opens the practice ranking with the user's place, and goes on practising the book.
     */
    @Test
    public void aPractisedBookShowsItsProgressRankingAndGoesOnPractising() throws Exception {
        // User 102 is the user whose progress on book 851 the values below expect.
        Screens.logIn("102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontBookDetailActivity.class).putExtra("bundle_key_font_book_id", "851");
        FontBookDetailActivity detail = Robolectric.buildActivity(FontBookDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        // Runs queued work at most ten times, stopping early once the book's name has text.
        for (int i = 0; i < 10 && text(screen, R.id.tv_font_book_name).isEmpty(); i++) Screens.idle();

        assertEquals("楷书基本笔画", text(screen, R.id.tv_font_book_name));
        assertEquals("楷体", text(screen, R.id.tv_typeface_name));
        // Each count is split over two views: the done count with a trailing slash, then the
        // total.
        assertEquals("5/", text(screen, R.id.tv_complete_word_count));
        assertEquals("8", text(screen, R.id.tv_total_word_count));
        assertEquals("2/", text(screen, R.id.tv_complete_page_count));
        assertEquals("3", text(screen, R.id.tv_total_page_count));
        assertEquals("88", text(screen, R.id.tv_average_score));
        assertEquals("继续练习", text(screen, R.id.tv_start_practise));

        // The practice list button starts the ranking, whose summary line repeats the same
        // progress: 2 pages, average 88.
        screen.findViewById(R.id.vg_go_practice_list).performClick();
        Intent ranking = shadowOf(detail).getNextStartedActivity();
        assertEquals(FontBookPracticeRankingActivity.class.getName(), ranking.getComponent().getClassName());
        FontBookPracticeRankingActivity top = Robolectric.buildActivity(FontBookPracticeRankingActivity.class, ranking).setup().get();
        View list = top.getWindow().getDecorView();
        for (int i = 0; i < 10 && text(list, R.id.tv_desc).isEmpty(); i++) Screens.idle();
        assertEquals("完成2页，平均88分", text(list, R.id.tv_desc));

        Screens.idle();
        screen.findViewById(R.id.vg_start_practise).performClick();
        Intent practise = shadowOf(detail).getNextStartedActivity();
        assertEquals(FontBookWritePracticeDetailActivity.class.getName(), practise.getComponent().getClassName());
        // The practice screen receives the book's id and name as extras.
        assertEquals("851", practise.getStringExtra("bundle_key_font_book_id"));
        assertEquals("楷书基本笔画", practise.getStringExtra("bundle_key_font_book_name"));

        // the practice screen gets the book's pages and shows its first page's characters instead of 加载中
        View page = openPractice(practise).getWindow().getDecorView();
        assertEquals(false, Screens.shows(page, "加载中…"));
        // The position reads current page over total, so the first of the book's three pages gives
        // 1 / 3.
        assertEquals("1 / 3", text(page, R.id.tv_fontbookpractice_position));
        // the 下一字 button's arrow sits beside its word, not over it
        Rect word = new Rect(), arrow = new Rect();
        // Takes the global visible rects of the 下一字 label and of the arrow image; any overlap
        // fails, with both rects in the message.
        Screens.withText(page, "下一字").getGlobalVisibleRect(word);
        page.findViewById(R.id.iv_writing_next).getGlobalVisibleRect(arrow);
        assertFalse(word + " " + arrow, Rect.intersects(word, arrow));
    }

    /** A refresh the server answers with a failure leaves the book's pictures up; one touched then leaves the detail open. */
    @Test
    public void aPictureTouchedAfterAFailedRefreshLeavesTheDetailOpen() throws Exception {
        Screens.logIn("102");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontBookDetailActivity.class).putExtra("bundle_key_font_book_id", "851");
        FontBookDetailActivity detail = Robolectric.buildActivity(FontBookDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        // Waits for the first load so the detail's fragments exist before the loop looks for one.
        assertTrue(Screens.idleUntil(() -> !text(screen, R.id.tv_font_book_name).isEmpty()));
        FontBookDetailFragment book = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // Picks the fragment whose type argument is 0, as distinct from the paper tab's type
            // 1; book stays null if none matches.
            if (f instanceof FontBookDetailFragment && "0".equals(f.getArguments().getString("bundle_key_font_book_type"))) book = (FontBookDetailFragment) f;
        }
        BackendServer server = BackendServer.start();
        // The normal handler is kept so the finally block can restore it, because later tests use
        // the same server.
        BackendServer.Handler answer = server.routes.get("FontBook/g_detail");
        // Every g_detail call now gets result 1 with a message, and the screen is expected to
        // treat that as a failure.
        server.on("FontBook/g_detail", r -> {
            JsonObject busy = new JsonObject();
            busy.addProperty("result", "1");
            busy.addProperty("msg", "系统繁忙");
            return busy;
        });
        try {
            book.onRefresh();
            View header = book.getView();
            // The failed refresh must empty the header's book name before the pictures are
            // touched.
            assertTrue(Screens.idleUntil(() -> text(header, R.id.tv_font_book_name).isEmpty()));
        } finally {
            server.on("FontBook/g_detail", answer);
        }
        // Touching the banner after the failed refresh must leave the detail open.
        Screens.touch(book.getView().findViewById(R.id.asvp_banner));
        Screens.idle();
        assertFalse(detail.isFinishing());
    }

    /**
     * A character practised from the detail is saved with the user's progress: the detail and its review show it, the
     * review's detail scores it, and on another device (no local record) practising goes on after it.
     */
    @Test
    public void aPractisedCharacterIsSavedReviewedAndRestored() throws Exception {
        Screens.logIn("104");
        app.util2.AppUtil.lastClickTime = 0; // the practice screen's own tap filter: no earlier test's tap is this test's last
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontBookDetailActivity.class).putExtra("bundle_key_font_book_id", "851");
        FontBookDetailActivity detail = Robolectric.buildActivity(FontBookDetailActivity.class, intent).setup().get();
        View screen = detail.getWindow().getDecorView();
        Screens.idleUntil(() -> !text(screen, R.id.tv_font_book_name).isEmpty());
        screen.findViewById(R.id.vg_start_practise).performClick();
        Intent practise = shadowOf(detail).getNextStartedActivity();
        FontBookWritePracticeDetailActivity write = openPractice(practise);
        View paper = write.findViewById(R.id.fontbookpractice_demopath);
        // Draws one stroke on the practice paper; the next-character button then saves the
        // character and moves on.
        Screens.stroke(paper, 100, 100, 15, 12, 10);
        write.findViewById(R.id.fontbookpractice_writing_next).performClick();
        BackendServer server = BackendServer.start();
        // Waits for exactly one font_book_practice row of user 104 whose total is 1, which is the
        // upload of the single written character.
        assertTrue(Screens.idleUntil(() -> server.store.where("font_book_practice", x -> "104".equals(Store.str(x, "user_id"))
                && "1".equals(Store.str(x, "total"))).size() == 1));

        // A second detail built from the same intent reloads the progress, which must now count
        // one character done.
        FontBookDetailActivity again = Robolectric.buildActivity(FontBookDetailActivity.class, intent).setup().get();
        View detail2 = again.getWindow().getDecorView();
        Screens.idleUntil(() -> "1/".equals(text(detail2, R.id.tv_complete_word_count)));
        assertEquals("1/", text(detail2, R.id.tv_complete_word_count));
        // The average is kept as shown so it can be compared with the review screen and, rounded,
        // with the character's own score.
        String average = text(detail2, R.id.tv_average_score);
        detail2.findViewById(R.id.vg_see_back).performClick();
        FontBookWritePracticeReviewActivity review = Robolectric.buildActivity(FontBookWritePracticeReviewActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        View reviewed = review.getWindow().getDecorView();
        Screens.idleUntil(() -> "1/".equals(text(reviewed, R.id.tv_fontbook_review_unfinished_countfinish)));
        assertEquals(average, text(reviewed, R.id.tv_fontbook_review_score));
        assertTrue(Screens.shows(reviewed, "还没有写完整页字帖")); // no page finished, no page picture
        reviewed.findViewById(R.id.vg_fontbook_review_score).performClick();
        FontBookWritePracticeReviewDetailActivity scores = Robolectric.buildActivity(FontBookWritePracticeReviewDetailActivity.class,
                shadowOf(review).getNextStartedActivity()).setup().get();
        View each = scores.getWindow().getDecorView();
        Screens.idleUntil(() -> Screens.shows(each, "/100分"));
        // The average is parsed as a float and rounded to match the whole-number score: 87.6 gives
        // 88 and 87.4 gives 87.
        int score = Math.round(Float.parseFloat(average));
        assertEquals(String.valueOf(score), text(each, R.id.tv_fontbook_reviewdetail_score));
        assertTrue(Screens.shows(each, score + "/100分"));

        // another device: the record comes back from the server and practice goes on at the second character
        FileUtil.deleteRecursively(new File(FontBookUtil.getBookDir("851")), true);
        // With the book folder deleted, the reopened practice screen has to get its record from
        // the server, and it resumes at the second character.
        FontBookWritePracticeDetailActivity restored = openPractice(practise);
        assertEquals("2 / 3", text(restored.getWindow().getDecorView(), R.id.tv_fontbookpractice_position));
        // The record rebuilt on disk marks the first character of page 1 with state 2 and the same
        // rounded score.
        FontBookRecordInfo record = FontBookUtil.readRecordInfo("851", "0");
        assertEquals(2, record.pages.get(0).chars.get(0).state);
        assertEquals(score, record.pages.get(0).chars.get(0).record);
    }

    /**
     * Paper practice: a photo of a written page reaches the scan (the camera's preview frame), its characters are cut,
     * scored and uploaded, and the paper review lists the scanned page.
     */
    @Test
    public void aScannedPaperPageIsScoredUploadedAndReviewed() throws Exception {
        // User 103 and book 852 keep this test apart from the screen-practice test's user and
        // book.
        Screens.logIn("103");
        // The camera permission is granted before the scan screen is built, so its permission
        // check finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Clears the shared last-tap time, so a tap made by an earlier test is not taken as this
        // test's last.
        app.util2.AppUtil.lastClickTime = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontBookDetailActivity.class).putExtra("bundle_key_font_book_id", "852");
        FontBookDetailActivity detail = Robolectric.buildActivity(FontBookDetailActivity.class, intent).setup().get();
        View paperTab = paperTab(detail);
        paperTab.findViewById(R.id.vg_start_practise).performClick();
        Intent scan = shadowOf(detail).getNextStartedActivity();
        // The paper tab starts the same practice activity, but with type 1, which gives the camera
        // fragment.
        assertEquals("1", scan.getStringExtra("bundle_key_font_book_type"));
        FontBookWritePracticeDetailActivity camera = Robolectric.buildActivity(FontBookWritePracticeDetailActivity.class, scan).setup().get();
        FontBookCameraPracticeDetailFragment screen = (FontBookCameraPracticeDetailFragment) camera.getSupportFragmentManager().getFragments().get(0);
        assertTrue(Screens.idleUntil(() -> screen.surfaceView.isShown()));
        // Robolectric does not create surfaces, so each callback registered on the fake holder is
        // told by hand that the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(screen.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(screen.surfaceView.getHolder());
        }
        Screens.tapInDialog("继续"); // the first scan's tips

        // the photo of page 1, both its characters written: the camera's frame (NV21, the sensor turned a quarter)
        Camera.Size size = screen.camera.getParameters().getPreviewSize();
        // The picture is made preview-height wide and preview-width tall, and frame() swaps the
        // two back. A 640 by 480 preview, for example, takes a 480 by 640 picture and gives a 640
        // by 480 frame.
        shadowOf(screen.camera).invokePreviewCallback(frame(writtenPage("852", 1, size.height, size.width)));
        BackendServer server = BackendServer.start();
        // Waits for a font_book_dynamics row of user 103 marked camera true, which is the upload
        // of the scanned page.
        assertTrue(Screens.idleUntil(() -> !server.store.where("font_book_dynamics", d -> "103".equals(Store.str(d, "user_id"))
                && d.get("camera").getAsBoolean()).isEmpty()));
        Screens.tapInDialog("好的"); // 提交成功
        camera.findViewById(R.id.head_back_img).performClick();
        Screens.idle();
        // Back after the submit must leave the result share panel shown.
        assertTrue(camera.findViewById(R.id.layout_result_share_show).isShown());

        FontBookDetailActivity again = Robolectric.buildActivity(FontBookDetailActivity.class, intent).setup().get();
        // The paper tab's review button opens the review for the paper record.
        paperTab(again).findViewById(R.id.vg_see_back).performClick();
        Intent reviewIntent = shadowOf(again).getNextStartedActivity();
        FontBookWritePracticeReviewActivity review = Robolectric.buildActivity(FontBookWritePracticeReviewActivity.class, reviewIntent).setup().get();
        View reviewed = review.getWindow().getDecorView();
        // Both characters of page 1 count as done, and with a full page now written the no-page
        // note must be gone.
        assertTrue(Screens.idleUntil(() -> "2/".equals(text(reviewed, R.id.tv_fontbook_review_unfinished_countfinish))));
        assertTrue(!Screens.shows(reviewed, "还没有写完整页字帖"));
    }

    /** The 纸笔 tab of a font book's detail, once it shows the book. */
    private static View paperTab(FontBookDetailActivity detail) throws InterruptedException {
        // A single-element array lets the lambda hand the matching view out.
        View[] tab = new View[1];
        Screens.idleUntil(() -> {
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                // Takes a fragment of type 1 whose view exists and already shows the book name;
                // when several match, the last one wins.
                if (f.getArguments() != null && "1".equals(f.getArguments().getString("bundle_key_font_book_type")) && f.getView() != null
                        && !text(f.getView(), R.id.tv_font_book_name).isEmpty()) tab[0] = f.getView();
            }
            return tab[0] != null;
        });
        // Null if the wait ran out with no match.
        return tab[0];
    }

    /** A page of the book as written on paper: its paper with each character's standard picture in its square. */
    private static Bitmap writtenPage(String book, int page, int width, int height) {
        // The photo has the requested width and height, and the paper is stretched to fill all of
        // it.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Bitmap paper = BitmapFactory.decodeFile(FontBookUtil.getBjImagePath(book, page));
        // Template positions are in the paper picture's pixels and are scaled to the photo. With
        // paper 600 wide and a photo 480 wide, sx is 0.8, so a character at x 100 with size 50
        // spans 80 to 120.
        float sx = (float) width / paper.getWidth(), sy = (float) height / paper.getHeight();
        canvas.drawBitmap(paper, null, new Rect(0, 0, width, height), null);
        // page is one-based and the template's page list is zero-based; each character's standard
        // picture is drawn stretched into its square.
        for (FontBookTemplete.FontBookTempletePagerChar ch : FontBookUtil.readTempleteInfo(book).pages.get(page - 1).chars) {
            Bitmap written = BitmapFactory.decodeFile(FontBookUtil.getStandardImagePath(book, ch.character));
            canvas.drawBitmap(written, null, new Rect((int) (ch.x * sx), (int) (ch.y * sy), (int) ((ch.x + ch.size) * sx), (int) ((ch.y + ch.size) * sy)), null);
        }
        return photo;
    }

    /** The camera's NV21 frame of an upright picture: the sensor sees it turned a quarter to the left, grey. */
    private static byte[] frame(Bitmap upright) {
        // The frame is the picture turned a quarter, so the frame's width is the picture's height
        // and the frame's height is the picture's width.
        int w = upright.getHeight(), h = upright.getWidth();
        // NV21 stores a full-size luma plane followed by a half-size interleaved chroma plane:
        // w*h*3/2 bytes, which is 9 for a 3 by 2 frame.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // Filling with 128 leaves the chroma neutral, so the frame decodes as grey; the loop below
        // overwrites only the luma plane.
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Frame pixel (x, y) takes upright pixel (h-1-y, x), so frame row 0 is the
                // picture's right-hand column read top to bottom. For a picture 4 wide and 3 tall,
                // w is 3 and h is 4, and frame (0,0) takes upright (3,0).
                int c = upright.getPixel(h - 1 - y, x);
                // Luma uses the weights 299, 587 and 114 over 1000, so white gives 255 and black
                // gives 0; the byte cast keeps values above 127 as their low eight bits.
                nv21[y * w + x] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
        }
        return nv21;
    }

    /** The practice screen of a book, once it shows its page (the draft folder, which the app's writing makes, holds the books). */
    private static FontBookWritePracticeDetailActivity openPractice(Intent practise) throws InterruptedException {
        // Built from the given intent; the restore step reuses the same practice intent.
        FontBookWritePracticeDetailActivity write = Robolectric.buildActivity(FontBookWritePracticeDetailActivity.class, practise).setup().get();
        View page = write.getWindow().getDecorView();
        // Waits until the position label exists and is shown, the sign that the page has loaded,
        // then idles once more for work queued by that load.
        Screens.idleUntil(() -> page.findViewById(R.id.tv_fontbookpractice_position) != null && page.findViewById(R.id.tv_fontbookpractice_position).isShown());
        Screens.idle();
        return write;
    }
}
