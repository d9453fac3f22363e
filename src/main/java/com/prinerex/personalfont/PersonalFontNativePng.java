package com.prinerex.personalfont;

import android.graphics.Bitmap;

public class PersonalFontNativePng {
    public static native boolean binaryBitmapHighQuality(int[] pixels, int width);

    /** False where the native library is not there (a machine other than the device): a plain threshold binarizes then. */
    private static boolean sNative;

    static {
        try {
            System.loadLibrary("binary");
            sNative = true;
        } catch (UnsatisfiedLinkError e) {
            sNative = false;
        }
    }

    /** Each pixel to opaque black (dark) or transparent white, in place. */
    static void binaryThreshold(int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int lum = (((p >> 16) & 0xFF) * 299 + ((p >> 8) & 0xFF) * 587 + (p & 0xFF) * 114) / 1000;
            pixels[i] = (p >>> 24) >= 128 && lum < 128 ? 0xFF000000 : 0x00FFFFFF;
        }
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

        if (sNative) binaryBitmapHighQuality(pix, w);
        else binaryThreshold(pix);

        return Bitmap.createBitmap(pix, w, h, bitmap.getConfig());

    }

}
