/*
 * Draws a BoderTextView into a real bitmap and checks which band of rows holds ink, using
 * Robolectric's native graphics mode so that pixels are actually painted.
 */
package com.prinerex.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoderTextViewTest {

    /** The outlined text is drawn at the height its onDraw gives, halfway down the view, not at its top. */
    @Test
    public void theOutlineIsDrawnHalfwayDown() {
        BoderTextView view = new BoderTextView(Robolectric.buildActivity(Activity.class).setup().get());
        // With the ordinary text colour transparent, any ink in the bitmap comes from what the
        // view paints besides that text.
        view.setTextColor(Color.TRANSPARENT);
        view.setText("abc");
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 400);
        Bitmap drawn = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // In the 400-row view the top 150 rows must stay empty and rows 150 to 250 must hold ink,
        // which fits text drawn around the middle row, 200.
        assertFalse(inked(drawn, 0, 150));
        assertTrue(inked(drawn, 150, 250));
    }

    /**
     * Reports whether any pixel in rows fromRow up to but not including toRow has non-zero alpha;
     * a freshly created ARGB_8888 bitmap starts fully transparent.
     */
    private static boolean inked(Bitmap bitmap, int fromRow, int toRow) {
        for (int y = fromRow; y < toRow; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) return true;
            }
        }
        return false;
    }
}
