package com.prinerex.personalfont;

import android.graphics.Bitmap;

public class PersonalFontNativePng {
    public static native boolean binaryBitmapHighQuality(int[] pixels, int width);

    static {
        System.loadLibrary("binary");
    }

    /**
     * Returns a new bitmap with the same size and config. The native call rewrites the copied
     * pixel array in place.
     */
    public static Bitmap binarize(Bitmap bitmap) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        binaryBitmapHighQuality(pix, w);

        return Bitmap.createBitmap(pix, w, h, bitmap.getConfig());

    }

}
