package com.prinerex.mrwritenative;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.prinerex.practice.write.model.FontBookTemplete;
import com.prinerex.practice.write.util.FontBookUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The cut of a scanned font book page into its written characters: ImageProcess.cutImage where its
 * native libraries are there, else this Java cut, where those libraries (OpenCV, the page's barcode
 * reader) are not. The Java cut takes the frame as the page itself, aligned with the scan frame: the
 * page is the one of the book whose paper the frame is most like, and a character is the ink of the
 * frame in one of that page's squares that its paper does not have.
 * Answers {code, page}: 1 cut, 2 not a page of this book, 4 the book's template or paper is missing.
 * Each written character is saved in outDir as "x-y.png" (its centre on the page), ink on transparency.
 */
public class ImageCut {
    private static final int GRID = 32;

    public static int[] cutImage(byte[] frame, int[] size, String bookId, String outDir) {
        try {
            return ImageProcess.cutImage(frame, size, bookId, outDir);
        } catch (UnsatisfiedLinkError e) {
            return cut(frame, size[0], size[1], bookId, outDir);
        }
    }

    static int[] cut(byte[] nv21, int w, int h, String bookId, String outDir) {
        FontBookTemplete templete = FontBookUtil.readTempleteInfo(bookId);
        if (templete == null || templete.pages == null) return new int[]{4, 0};
        int page = 0;
        double least = Double.MAX_VALUE;
        Bitmap paper = null;
        for (int p = 1; p <= templete.pages.size(); p++) {
            Bitmap bj = BitmapFactory.decodeFile(FontBookUtil.getBjImagePath(bookId, p));
            if (bj == null) continue;
            double diff = 0;
            for (int gy = 0; gy < GRID; gy++) {
                for (int gx = 0; gx < GRID; gx++) {
                    int luma = nv21[gy * (h - 1) / GRID * w + gx * (w - 1) / GRID] & 0xff;
                    diff += Math.abs(luma - luma(bj.getPixel(gx * (bj.getWidth() - 1) / GRID, gy * (bj.getHeight() - 1) / GRID)));
                }
            }
            if (diff < least) {
                least = diff;
                page = p;
                paper = bj;
            }
        }
        if (paper == null) return new int[]{4, 0};
        if (least / (GRID * GRID) > 64) return new int[]{2, 0};

        int pw = paper.getWidth(), ph = paper.getHeight();
        int[] paperPixels = new int[pw * ph];
        paper.getPixels(paperPixels, 0, pw, 0, 0, pw, ph);
        for (FontBookTemplete.FontBookTempletePagerChar ch : templete.pages.get(page - 1).chars) {
            int[] pixels = new int[ch.size * ch.size];
            int ink = 0;
            for (int y = 0; y < ch.size; y++) {
                for (int x = 0; x < ch.size; x++) {
                    int px = Math.min(pw - 1, ch.x + x), py = Math.min(ph - 1, ch.y + y);
                    int luma = nv21[Math.min(h - 1, py * h / ph) * w + Math.min(w - 1, px * w / pw)] & 0xff;
                    if (luma < 128 && luma(paperPixels[py * pw + px]) - luma > 64) {
                        pixels[y * ch.size + x] = Color.BLACK;
                        ink++;
                    }
                }
            }
            if (ink * 200 < ch.size * ch.size) continue; // less than half a percent of the square: not written
            Bitmap written = Bitmap.createBitmap(pixels, ch.size, ch.size, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(new File(outDir, (ch.x + ch.size / 2) + "-" + (ch.y + ch.size / 2) + ".png"))) {
                written.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return new int[]{4, 0};
            }
        }
        return new int[]{1, page};
    }

    private static int luma(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }
}
