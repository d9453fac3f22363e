/*
 * Scores a written image against a standard image pixel by pixel. The file and path variants
 * decode bitmaps and delegate to scoreBitmaps. scoreBitmaps scales the written bitmap to the
 * standard bitmap's size, reads both into ARGB arrays and passes them, with the width, to the
 * native calculateScore, or to PixelScore.calculate when the library did not load. Every entry
 * point returns 1 on success and -1 otherwise.
 */
package com.prinerex.mrwritenative;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.garletix.qsbase.common.log.L;

import java.util.Arrays;

/**
 * 用于对比两张图片所有像素级别的
 * 像素级别对比
 */
public class Arithmetic {
    /** False where the native library is not there (a machine other than the device): PixelScore scores instead. */
    private static boolean sNative;

    static {
        try {
            System.loadLibrary("Arithmetic");
            sNative = true;
        } catch (UnsatisfiedLinkError e) {
            sNative = false;
        }
    }

    /**
     * Returns -1 for null or recycled bitmaps, a null scores array, any zero dimension, or any
     * Throwable while scoring, including one from the native call.
     */
    public static int scoreBitmaps(Bitmap writtenBitmap, Bitmap standardBitmap, int[] scores) {
        try {
            if (writtenBitmap == null || standardBitmap == null || writtenBitmap.isRecycled() || standardBitmap.isRecycled() || scores == null)
                return -1;
            int wI = writtenBitmap.getWidth();
            int hI = writtenBitmap.getHeight();
            int wF = standardBitmap.getWidth();
            int hF = standardBitmap.getHeight();

            if (wI == 0 || hI == 0 || wF == 0 || hF == 0) return -1;

            int[] writtenPixels = new int[wF * hF];
            int[] standardPixels = new int[wF * hF];

            // The written bitmap is scaled to the standard bitmap's size so both pixel arrays share
            // the same wF*hF layout.
            if (wI == wF && hI == hF) {
                writtenBitmap.getPixels(writtenPixels, 0, wF, 0, 0, wF, hF);
            } else {
                Bitmap tmp = Bitmap.createScaledBitmap(writtenBitmap, wF, hF, true);
                tmp.getPixels(writtenPixels, 0, wF, 0, 0, wF, hF);
                tmp.recycle();
            }
            standardBitmap.getPixels(standardPixels, 0, wF, 0, 0, wF, hF);

            long startMills = System.nanoTime();
            // Elapsed time is measured in nanoseconds and logged in milliseconds by dividing by
            // 1,000,000.
            int[] result = sNative ? calculateScore(writtenPixels, standardPixels, wF) : PixelScore.calculate(writtenPixels, standardPixels, wF);
            long endMills = System.nanoTime();
            L.i("CalculateScore", "计算得分.........." + Arrays.toString(result) + ", use time:" + ((endMills -
                    startMills) / 1000000f) + "ms");
            //计算得分
            System.arraycopy(result, 0, scores, 0, scores.length);
            // Reached only after the copy succeeds: a result shorter than scores makes arraycopy
            // throw, which ends in -1.
            return 1;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int scoreBitmapsSimple(Bitmap writtenBitmap, Bitmap standardBitmap, int[] scores) {
        return scoreBitmaps(writtenBitmap, standardBitmap, scores);
    }

    public static int scoreBitmapWithFile(Bitmap writtenBitmap, String standardPath, int[] scores) {
        if (TextUtils.isEmpty(standardPath)) return -1;
        // A failed decode gives null, which scoreBitmaps turns into -1.
        Bitmap standardBitmap = BitmapFactory.decodeFile(standardPath);
        int score = scoreBitmaps(writtenBitmap, standardBitmap, scores);
        // Only the bitmap decoded here is recycled. The caller keeps ownership of writtenBitmap.
        if (standardBitmap != null && !standardBitmap.isRecycled()) standardBitmap.recycle();
        return score;
    }

    /**
     * Both bitmaps are decoded here, so both are recycled after scoring, whatever the result.
     */
    public static int scoreFilePaths(String writtenPath, String standardPath, int[] scores) {
        if (TextUtils.isEmpty(writtenPath) || TextUtils.isEmpty(standardPath)) return -1;
        Bitmap standardBitmap = BitmapFactory.decodeFile(standardPath, null);
        Bitmap writtenBitmap = BitmapFactory.decodeFile(writtenPath, null);
        int score = scoreBitmaps(writtenBitmap, standardBitmap, scores);
        if (standardBitmap != null && !standardBitmap.isRecycled()) standardBitmap.recycle();
        if (writtenBitmap != null && !writtenBitmap.isRecycled()) writtenBitmap.recycle();
        return score;
    }

    /**
     * 像素比对算法
     */
    public static native int[] calculateScore(int[] writtenPixels, int[] standardPixels, int width);
}
