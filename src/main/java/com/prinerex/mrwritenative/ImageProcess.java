/*
 * Outlines shapes of nonzero pixels in a bitmap. markEdges writes the value x at the first and
 * last pixel of every run, both across rows and down columns. processBitmap wraps the result in a
 * new ARGB bitmap, and saveProcessedBitmap runs this from one file to a PNG file.
 */
package com.prinerex.mrwritenative;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageProcess {
    static {
        // Only cutImage is native; where its libraries are not there (a machine other than the
        // device), the Java methods still work and cutImage throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("opencv_java3");
            System.loadLibrary("imageProcess-lib");
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    public static Bitmap processBitmap(Bitmap originImage, int x) {
        if (originImage == null) return null;

        int inWidth = originImage.getWidth();
        int inHeight = originImage.getHeight();
        int inLength = inWidth * inHeight;
        int[] inPixels = new int[inLength];
        int[] dstPixels = new int[inLength];
        originImage.getPixels(inPixels, 0, inWidth, 0, 0, inWidth, inHeight);

        // markEdges always returns 0, so null comes back only for a null input.
        if (markEdges(inPixels, dstPixels, inWidth, x) == 0) {
            Bitmap newBt = Bitmap.createBitmap(dstPixels, inWidth, inHeight, Bitmap.Config.ARGB_8888);
            return newBt;
        }
        return null;
    }

    /**
     * Needs v1 and v2 of equal length, with v1.length a multiple of width; v2 should start zeroed,
     * since only edge pixels are written.
     */
    public static int markEdges(int[] v1, int[] v2, int width, int x) {
        int length = v1.length;
        int height = length / width;
        int index = -1;
        // One counter drives both scans. Across rows, v1[i] is read directly. Down columns, column
        // index advances every height steps, and row is i % height. For width 3 and height 2, vI
        // visits 0, 3, 1, 4, 2, 5.
        for (int i = 0, flagH = 0, flagV = 0; i < length; i++) {
            if (i % width == 0) flagH = 0;

            if (v1[i] != 0) {
                if (flagH == 0) {
                    v2[i] = x;
                    flagH = 1;
                }
            } else {
                if (flagH != 0) {
                    // A zero after a run marks the pixel to its left; a run reaching the last
                    // column stays unclosed, because the row reset clears flagH first.
                    v2[i - 1] = x;
                    flagH = 0;
                }
            }

            if (i % height == 0) {
                flagV = 0;
                index++;
            }
            int vI = i % height * width + index;
            if (v1[vI] != 0) {
                if (flagV == 0) {
                    v2[vI] = x;
                    flagV = 1;
                }
            } else {
                if (flagV != 0) {
                    // Same rule vertically: the run's last pixel is the one a row above.
                    v2[vI - width] = x;
                    flagV = 0;
                }
            }
        }

        return 0;
    }

    /**
     * Returns -1 for a null path, an undecodable input or a null result; otherwise 0, and write
     * errors are only printed.
     */
    public static int saveProcessedBitmap(String inPath, String outPath, int x) {
        if (inPath == null || outPath == null) return -1;

        Bitmap originImage = BitmapFactory.decodeFile(inPath);
        if (originImage == null) return -1;
        Bitmap retImage = processBitmap(originImage, x);
        if (retImage == null) return -1;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outPath);
            retImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            originImage.recycle();
            retImage.recycle();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
        return 0;
    }

    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored, and a failure to close is printed rather than thrown.
        if (closeable != null) try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static native int[] cutImage(byte[] inImage, int[] outImages, String outColorImage, String
            outGrayscaleImage);
}
