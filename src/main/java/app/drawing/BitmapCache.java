/*
 * Supplies two scratch bitmaps, primary and secondary, from a shared instance, and returns the
 * same object while the requested dimensions stay unchanged. Both obtain methods point the one
 * Canvas at whichever bitmap they reuse so they can clear it.
 */
package app.drawing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

/**
 * Keeps two reusable ARGB_8888 bitmaps; a bitmap of the same size is cleared and reused,
 * otherwise it is recycled and created anew.
 */
public class BitmapCache {
    public static BitmapCache instance = new BitmapCache();
    public Bitmap primaryBitmap;
    public Bitmap secondaryBitmap;
    public Canvas canvas;

    public static BitmapCache getInstance() {
        return instance;
    }

    public BitmapCache() {
        canvas = new Canvas();
    }

    public Bitmap obtainSecondaryBitmap(int width, int height) {
        // Non-positive sizes return null and leave the held bitmap untouched.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // For example, when a 100x50 bitmap is held, a 100x60 request recycles it and allocates
        // 100x60, so callers that kept the old reference now hold a recycled bitmap.
        if (secondaryBitmap == null || secondaryBitmap.isRecycled() || width != secondaryBitmap.getWidth() || height != secondaryBitmap.getHeight()) {
            if (secondaryBitmap != null) {
                secondaryBitmap.recycle();
            }
            secondaryBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            canvas.setBitmap(secondaryBitmap);
            // CLEAR wipes every pixel to transparent, so a reused bitmap starts empty.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        return secondaryBitmap;
    }

    /**
     * Follows the same rules as the secondary slot, but this bitmap is tracked separately.
     */
    public Bitmap obtainPrimaryBitmap(int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        if (primaryBitmap == null || primaryBitmap.isRecycled() || width != primaryBitmap.getWidth() || height != primaryBitmap.getHeight()) {
            if (primaryBitmap != null) {
                primaryBitmap.recycle();
            }
            primaryBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            canvas.setBitmap(primaryBitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        return primaryBitmap;
    }
}
