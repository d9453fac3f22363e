/*
 * Covers writing characters for a newly created font, using native graphics so that drawn bitmaps
 * hold real pixels. The create helper submits the create form and returns the controller of the
 * detail screen it starts. Tests pause and resume that controller to make the detail show fresh
 * counts. The first character in the detail's horizontal strip opens the writing screen, where
 * Screens.stroke draws. Tests then check the written count, the upload toast, the created-fonts
 * list, the written bitmap and outline records, the preview's letter bar, and the picture a reused
 * strip row ends up showing.
 */
package com.prinerex.personalfont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.view.DemoPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** A new font's character is opened from the font's detail and written on the writing screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalFontCreateWritingActivityTest {

    /** Creates a font of this name on its create screen and opens the detail screen it starts. */
    static org.robolectric.android.controller.ActivityController<PersonalFontCreateDetailActivity> create(String name) throws Exception {
        Screens.logIn("101");
        // Storage permissions are granted up front because the font's characters live in files,
        // which FontFileUtils reads back later.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonalFontCreateActivity create = Robolectric.buildActivity(PersonalFontCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.edit_personalfont_create_fontname)).setText(name);
        create.findViewById(R.id.checkBox).performClick();
        create.findViewById(R.id.btn_begin).performClick();
        Intent detailIntent = null;
        // The detail screen starts only after the server answers, so the helper polls up to 20
        // idles. The assertNotNull that follows fails plainly if no screen was started.
        for (int i = 0; i < 20 && detailIntent == null; i++) {
            Screens.idle();
            detailIntent = shadowOf(create).getNextStartedActivity();
        }
        assertNotNull(detailIntent);
        // Returns the controller rather than the activity so that callers can pause and resume the
        // detail screen.
        org.robolectric.android.controller.ActivityController<PersonalFontCreateDetailActivity> detailScreen =
                Robolectric.buildActivity(PersonalFontCreateDetailActivity.class, detailIntent).setup();
        Screens.idle();
        return detailScreen;
    }

    /** A font whose name is written is uploaded from its detail, and the user's created fonts list it. */
    @Test
    public void aWrittenFontIsUploadedAndListed() throws Exception {
        org.robolectric.android.controller.ActivityController<PersonalFontCreateDetailActivity> detailScreen = create("和体");
        PersonalFontCreateDetailActivity detail = detailScreen.get();
        ViewGroup strip = detail.findViewById(R.id.horizon_listview);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(0).performClick();
        PersonalFontCreateWritingActivity writing = Robolectric.buildActivity(PersonalFontCreateWritingActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        Screens.idle();
        DemoPath paper = writing.findViewById(R.id.writing_demopath);
        Screens.stroke(paper, 20, 40, 8, 7, 20);
        // Moves to the next character. The two characters written are the first here and one more
        // before 完成, so the count later reads 2/.
        writing.findViewById(R.id.writing_next_num).performClick();
        Screens.idle();
        Screens.stroke(paper, 20, 40, 8, 7, 20);
        // the header's 完成 saves the character written and leaves
        Screens.touch(Screens.withText(writing, "完成"));
        Screens.idle();
        assertTrue(writing.isFinishing());
        // Pausing and resuming makes the detail screen read its written count again.
        detailScreen.pause().resume();
        Screens.idle();
        assertEquals("2/6886", ((android.widget.TextView) detail.findViewById(R.id.text_char_num)).getText().toString());

        // Starts the upload. The loop that follows waits up to 30 idles for the success toast, and
        // the assertEquals reports whichever toast came last.
        detail.findViewById(R.id.head_operation_img).performClick();
        String uploaded = detail.getString(R.string.persinalfont_fontcreate_upload_grzk_sucess);
        for (int i = 0; i < 30 && !uploaded.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); i++) Screens.idle();
        assertEquals(uploaded, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        PersonalFontMyCreatedFontsActivity mine = Robolectric.buildActivity(PersonalFontMyCreatedFontsActivity.class).setup().get();
        // The created-fonts list fills in from the server, so the test polls up to 20 idles for
        // the new name.
        for (int i = 0; i < 20 && !Screens.text(mine.getWindow().getDecorView()).contains("和体"); i++) Screens.idle();
        assertTrue(Screens.text(mine.getWindow().getDecorView()), Screens.text(mine.getWindow().getDecorView()).contains("和体"));
    }

    @Test
    public void aCharacterOfTheNewFontIsWritten() throws Exception {
        org.robolectric.android.controller.ActivityController<PersonalFontCreateDetailActivity> detailScreen = create("永体");
        PersonalFontCreateDetailActivity detail = detailScreen.get();
        Intent detailIntent = detail.getIntent();
        ViewGroup strip = detail.findViewById(R.id.horizon_listview);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(0).performClick();
        Intent writingIntent = shadowOf(detail).getNextStartedActivity();
        // The detail carries font_id as an int extra and passes it on as a string extra, so the
        // two are compared as strings.
        assertEquals(String.valueOf(detailIntent.getIntExtra("font_id", 0)), writingIntent.getStringExtra("font_id"));

        PersonalFontCreateWritingActivity writing =
                Robolectric.buildActivity(PersonalFontCreateWritingActivity.class, writingIntent).setup().get();
        Screens.idle();
        DemoPath paper = writing.findViewById(R.id.writing_demopath);
        // The paper must be laid out with a real size, or the stroke's points would fall outside
        // it.
        assertTrue(paper.getWidth() > 0 && paper.getHeight() > 0);
        Screens.stroke(paper, 20, 40, 8, 7, 20);
        // A single stroke call adds exactly one to the paper's getBihuaCount.
        assertEquals(1, paper.getBihuaCount());
        Bitmap written = ((BitmapDrawable) ((ImageView) writing.findViewById(R.id.img_writingcopy_lefttop)).getDrawable()).getBitmap();
        int ink = 0;
        // Samples every second column and row, so a 100×100 bitmap gets 50×50 = 2500 checks. Each
        // check takes alpha from the top byte of the ARGB pixel and counts it as ink at 128 or
        // above.
        for (int x = 0; x < written.getWidth(); x += 2) {
            for (int y = 0; y < written.getHeight(); y += 2) {
                if ((written.getPixel(x, y) >>> 24) >= 128) ink++;
            }
        }
        assertTrue("the written stroke shows in the character's picture", ink > 0);

        // After this switch, the character's records are in its char directory, and the last
        // record read back has type 4.
        writing.findViewById(R.id.layout_writing_switch_button).performClick();
        Screens.idle();
        String fontId = writingIntent.getStringExtra("font_id");
        java.util.ArrayList<ExerciseCharItem> outline = new java.util.ArrayList<>();
        assertTrue(FontFileUtils.loadCharRecords(FontFileUtils.getCharDir(fontId), "6C38", outline));
        assertEquals(4, outline.get(outline.size() - 1).type);

        detailScreen.pause().resume();
        Screens.idle();
        // Only one character was written here, so the count reads 1/.
        assertEquals("1/6886", ((android.widget.TextView) detail.findViewById(R.id.text_char_num)).getText().toString());
        detail.findViewById(R.id.preview).performClick();
        PersonalFontCreatePreviewActivity preview = Robolectric.buildActivity(PersonalFontCreatePreviewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        Screens.idle();
        // the preview's letter bar stands beside its grid of characters, not over their last column
        android.graphics.Rect grid = new android.graphics.Rect(), letters = new android.graphics.Rect();
        // Both rectangles are in window coordinates, so any overlap means the bar covers part of
        // the grid.
        preview.findViewById(R.id.asset_grid).getGlobalVisibleRect(grid);
        preview.findViewById(R.id.sidebar).getGlobalVisibleRect(letters);
        assertFalse(grid + " " + letters, android.graphics.Rect.intersects(grid, letters));
        // and each of its labels, 762 first, reads whole: no ink reaches the bar's left or right edge
        View bar = preview.findViewById(R.id.sidebar);
        // Draws the bar into its own bitmap so that its two edge columns can be checked row by row
        // for alpha below 128.
        Bitmap labels = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new android.graphics.Canvas(labels));
        for (int y = 0; y < labels.getHeight(); y++) {
            assertTrue("row " + y, (labels.getPixel(0, y) >>> 24) < 128 && (labels.getPixel(labels.getWidth() - 1, y) >>> 24) < 128);
        }
    }

    /** A row reused while the picture of its former character is still being made shows its new character's picture. */
    @Test
    public void aRowReusedWhileItsFormerPictureIsMadeShowsItsNewCharacter() throws Exception {
        PersonalFontCreateDetailActivity detail = create("画体").get();
        String fontId = String.valueOf(detail.getIntent().getIntExtra("font_id", 0));
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Writes an 8×8 red PNG as the saved picture of the strip's second character, named by
        // that character's code inside the font's directory.
        new java.io.File(FontFileUtils.getFontDir(fontId)).mkdirs();
        try (FileOutputStream out = new FileOutputStream(FontFileUtils.getFontDir(fontId)
                + PersonalFontCreateDetailActivity.mFontNameCharList.get(1).getCode() + ".png")) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ViewGroup strip = detail.findViewById(R.id.horizon_listview);
        // Passing null makes the adapter create a row for position 0, which starts making that
        // character's picture.
        View row = detail.hListViewAdapter.getView(0, null, strip);
        // Hands the same row back for position 1 while the picture for position 0 may still be
        // pending.
        detail.hListViewAdapter.getView(1, row, strip);
        // the former character's picture is made and sent back within this second
        Screens.idle();
        ImageView image = row.findViewById(R.id.font_sample_image);
        // Succeeds only when the center pixel is red, meaning the row shows the second character's
        // picture and was not left with the first's.
        assertTrue(Screens.idleUntil(() -> {
            Drawable shown = image.getDrawable();
            if (!(shown instanceof BitmapDrawable)) return false;
            Bitmap picture = ((BitmapDrawable) shown).getBitmap();
            return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2) == Color.RED;
        }));
    }
}
