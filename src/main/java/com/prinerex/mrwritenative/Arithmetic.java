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
     * Returns 1 on success. Returns -1 on null, recycled or zero-size input, or on any throwable.
     * Only the first scores.length entries of the native result are copied, and a shorter result
     * throws and yields -1.
     */
    public static int scoreBitmaps(Bitmap bitmap1, Bitmap bitmap2, int[] scores) {
        try {
            if (bitmap1 == null || bitmap2 == null || bitmap1.isRecycled() || bitmap2.isRecycled() || scores == null)
                return -1;
            int wI = bitmap1.getWidth();
            int hI = bitmap1.getHeight();
            int wF = bitmap2.getWidth();
            int hF = bitmap2.getHeight();

            if (wI == 0 || hI == 0 || wF == 0 || hF == 0) return -1;

            int[] w1 = new int[wF * hF];
            int[] w2 = new int[wF * hF];

            // bitmap1 is scaled to bitmap2's size so both pixel arrays share the same wF*hF
            // layout.
            if (wI == wF && hI == hF) {
                bitmap1.getPixels(w1, 0, wF, 0, 0, wF, hF);
            } else {
                Bitmap tmp = Bitmap.createScaledBitmap(bitmap1, wF, hF, true);
                tmp.getPixels(w1, 0, wF, 0, 0, wF, hF);
                // The scaled copy is recycled here. The caller's bitmaps are left untouched.
                tmp.recycle();
            }
            bitmap2.getPixels(w2, 0, wF, 0, 0, wF, hF);

            long startMills = System.nanoTime();
            int[] result = sNative ? calculateScore(w1, w2, wF) : PixelScore.calculate(w1, w2, wF);
            long endMills = System.nanoTime();
            L.i("CalculateScore", "计算得分.........." + Arrays.toString(result) + ", use time:" + ((endMills -
                    startMills) / 1000000f) + "ms");
            //计算得分
            System.arraycopy(result, 0, scores, 0, scores.length);
            return 1;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int scoreBitmapsSimple(Bitmap bitmap1, Bitmap bitmap2, int[] scores) {
        return scoreBitmaps(bitmap1, bitmap2, scores);
    }

    public static int scoreBitmapWithFile(Bitmap bitmap1, String filePath2, int[] scores) {
        if (TextUtils.isEmpty(filePath2)) return -1;
        Bitmap bitmap2 = BitmapFactory.decodeFile(filePath2);
        int score = scoreBitmaps(bitmap1, bitmap2, scores);
        // Only the bitmap decoded here is recycled. The caller keeps ownership of bitmap1.
        if (bitmap2 != null && !bitmap2.isRecycled()) bitmap2.recycle();
        return score;
    }

    public static int scoreFilePaths(String filePath1, String filePath2, int[] scores) {
        if (TextUtils.isEmpty(filePath1) || TextUtils.isEmpty(filePath2)) return -1;
        Bitmap bitmap1 = BitmapFactory.decodeFile(filePath2, null);
        Bitmap bitmap2 = BitmapFactory.decodeFile(filePath1, null);
        // The bitmap decoded from filePath1 is passed as the first scoring argument.
        int score = scoreBitmaps(bitmap2, bitmap1, scores);
        if (bitmap1 != null && !bitmap1.isRecycled()) bitmap1.recycle();
        if (bitmap2 != null && !bitmap2.isRecycled()) bitmap2.recycle();
        return score;
    }

    /**
     * 像素比对算法
     */
    public static native int[] calculateScore(int[] w1, int[] w2, int width);
}
