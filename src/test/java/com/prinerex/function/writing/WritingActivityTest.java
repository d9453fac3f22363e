package com.prinerex.function.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prinerex.FontConstants;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.function.finish.ShareBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WritingActivityTest {

    /** The writing screen of a new work, opened on the paper that the create screen saves, as that screen opens it. */
    private static WritingActivity openOnNewPaper() throws Exception {
        // the paper that the create screen saves before it opens the writing screen
        new File(FontConstants.FILE_PATH_IMG_TEMP_TIEZHI).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(FontConstants.FILE_PATH_IMG_TEMP_TIEZHI)) {
            Bitmap paper = Bitmap.createBitmap(640, 640, Bitmap.Config.RGB_565);
            paper.eraseColor(Color.WHITE);
            paper.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WritingActivity.class)
                .putExtra("type", 0).putExtra("subject_id", 1).putExtra("brush_tpye", 2).putExtra("brush_thickness", 30)
                .putExtra("brush_color", 0xff241818).putExtra("layout_type", 1).putExtra("tiezhi_position", 0);
        WritingActivity writing = Robolectric.buildActivity(WritingActivity.class, intent).setup().get();
        writing.onWindowFocusChanged(true);
        Screens.idle();
        return writing;
    }

    /** A new work: a character is written on the paper with the chosen brush, and finishing it opens the share screen with its picture. */
    @Test
    public void aWrittenCharacterIsFinishedIntoAWork() throws Exception {
        WritingActivity writing = openOnNewPaper();
        View paper = writing.findViewById(R.id.writing_demopath);
        long t = SystemClock.uptimeMillis();
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            paper.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100 + i * 15, 100 + i * 12, 0));
        }
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 250, 220, 0));
        Screens.idle();
        writing.findViewById(R.id.head_finish_button).performClick();
        Intent share = null;
        for (int i = 0; i < 50 && share == null; i++) {
            Screens.idle();
            share = shadowOf(writing).getNextStartedActivity();
        }
        assertNotNull(share);
        assertEquals(ShareBookActivity.class.getName(), share.getComponent().getClassName());

        ShareBookActivity work = Robolectric.buildActivity(ShareBookActivity.class, share).setup().get();
        ImageView picture = work.findViewById(R.id.share_show);
        for (int i = 0; i < 50 && picture.getDrawable() == null; i++) Screens.idle();
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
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

    /** Finishing before anything is written is refused on screen, and no work is made. */
    @Test
    public void finishingWithNothingWrittenIsRefused() throws Exception {
        WritingActivity writing = openOnNewPaper();
        writing.findViewById(R.id.head_finish_button).performClick();
        Screens.idle();
        assertEquals("您还没有写字，无法继续", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(writing).getNextStartedActivity());
    }
}
