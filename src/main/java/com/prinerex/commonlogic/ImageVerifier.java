package com.prinerex.commonlogic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

/**
 * Before a work is composed, checks that each small picture of a written character was made from
 * that user's full-size picture: the full picture, scaled to the small one's size, must look the
 * same (mean difference of the grey levels under a limit). A missing or unreadable picture fails.
 */
public class ImageVerifier {
    private static final int SAMPLE = 32;
    private static final int MAX_MEAN_DIFFERENCE = 24;

    private static ImageVerifier instance;
    private int userId;

    public static synchronized ImageVerifier getInstance() {
        if (instance == null) instance = new ImageVerifier();
        return instance;
    }

    /** The user whose pictures are checked next. */
    public void init(int userId) {
        this.userId = userId;
    }

    public boolean verify(int userId, String originPath, String smallPath) {
        if (userId != this.userId) return false;
        Bitmap origin = BitmapFactory.decodeFile(originPath);
        Bitmap small = BitmapFactory.decodeFile(smallPath);
        if (origin == null || small == null) return false;
        Bitmap a = Bitmap.createScaledBitmap(origin, SAMPLE, SAMPLE, true);
        Bitmap b = Bitmap.createScaledBitmap(small, SAMPLE, SAMPLE, true);
        long total = 0;
        for (int y = 0; y < SAMPLE; y++) {
            for (int x = 0; x < SAMPLE; x++) {
                total += Math.abs(grey(a.getPixel(x, y)) - grey(b.getPixel(x, y)));
            }
        }
        return total / (SAMPLE * SAMPLE) <= MAX_MEAN_DIFFERENCE;
    }

    private static int grey(int color) {
        int alpha = Color.alpha(color);
        int lum = (Color.red(color) * 30 + Color.green(color) * 59 + Color.blue(color) * 11) / 100;
        // transparent pixels count as the white of the paper
        return (lum * alpha + 255 * (255 - alpha)) / 255;
    }
}
