/*
 * Writes a 100 by 100 PNG into a temporary folder, opens PhotoCutDialog on it with a 50 by 50
 * target, drags the angle bar to its far end and presses OK. It then checks the listener's bitmap
 * size, one pixel's colour and that the dialog is gone. NATIVE graphics mode lets Bitmap pixels
 * and PNG encoding run on real data.
 */
package com.prinerex.common.photochoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** Cropping a picture: the angle bar turns it, OK hands the cut, scaled to the asked size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCutDialogTest {
    /**
     * JUnit creates this folder before each test and deletes it after, so photo.png never outlives
     * the test.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a touch at view coordinates x and y, with down time and event time both set to now
     * and no meta state.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test public void turnedPictureIsCutToTheAskedSize() throws Exception {
        // a square picture, red above and blue below
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            // Rows 0 to 49 are opaque red and rows 50 to 99 opaque blue, so a pixel's colour tells
            // which half it came from.
            for (int x = 0; x < 100; x++) picture.setPixel(x, y, y < 50 ? 0xFFFF0000 : 0xFF0000FF);
        }
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect and the file keeps the exact
            // colours.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoCutDialog dialog = new PhotoCutDialog();
        // The saved picture's path plus the asked output width and height, 50 and 50.
        dialog.setData(file.getPath(), 50, 50);
        Bitmap[] result = new Bitmap[1];
        dialog.setListener(bitmap -> result[0] = bitmap);
        dialog.show(activity);
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        View angleBar = root.findViewById(R.id.sk_angle);
        // Width minus 1 is the bar's last pixel, so the touch sets it as far toward its end as a
        // touch inside the bar can.
        float end = angleBar.getWidth() - 1;
        angleBar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, end, 5));
        angleBar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, end, 5));
        // Advances the main looper clock by a second so delayed work started by the bar runs
        // before OK is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        root.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(result[0]);
        assertEquals(50, result[0].getWidth());
        assertEquals(50, result[0].getHeight());
        // turned by the bar's top angle, the upper left shows the blue half
        assertEquals(0xFF0000FF, result[0].getPixel(5, 10));
        // Pressing OK also removes the dialog.
        assertFalse(dialog.isAdded());
    }
}
