/*
 * Reads, scales and annotates inscription page and word pictures whose file bytes pass through
 * XorCipher.xorWithDefaultKey, both when written by saveBitmap and when read back by readFileBytes
 * before BitmapFactory decodes them. getTaggedBitmap chains the steps: it decodes a page and
 * shrinks it to at most twice the screen size with scaleBitmapToScreen. That method records its
 * factor in InscriptionDataHelper. getTaggedBitmap then draws a red numbered circle for each word
 * at its coordinates times the page's scaleOri, and caches the result in the app cache directory
 * under a "tagged_" name. findWordIndexAt maps a touch point back into the same coordinates, and
 * clearTaggedCache deletes the cached files.
 */
package app.inscription.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.prinerex.FontApplication;
import com.prinerex.common.http.model.resp.ModelInscriptionInfo;
import com.prinerex.inscription.util.InscriptionDataHelper;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import app.util.AppUtils;
import app.util.XorCipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/// 碑文图片工具（绘制字标注；读写经转换的图片文件）
public class InscriptionImageUtil {

    /**
     * Runs on a worker thread and returns at once; only files with the "tagged_" prefix, the names
     * getTaggedBitmap writes, are deleted, and failed deletions are ignored.
     */
    public static void clearTaggedCache() {
        QsThreadPollHelper.runOnWorkThread(new SafeRunnable() {
            @Override
            public void safeRun() throws Exception {
                File file = FontApplication.getInstance().getCacheDir();
                if (file.exists()) {
                    File[] listFiles = file.listFiles();
                    if (listFiles != null) {
                        for (File listFile : listFiles) {
                            if (listFile.getName().startsWith("tagged_")) {
                                listFile.delete();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Undoes the view offset, the view scale and scaleOri to get page coordinates. Example: x=500,
     * offsetX=100, scale=2, scaleOri=0.5 gives (500-100)/2/0.5=400. It returns the index of the
     * first word whose box holds the point, or -1 when there is no page, no word list or no hit.
     */
    public static int findWordIndexAt(String name, int pageIndex, float x, float y, float scale, float offsetX, float offsetY) {
        ModelInscriptionInfo.ModelInscriptionPageInfo pageInfo = InscriptionDataHelper.getInstance().getPageInfo(name, pageIndex);
        if (pageInfo == null || pageInfo.fontPageList == null) return -1;

        float scaleRatio = pageInfo.scaleOri;
        x = (x - offsetX) / scale / scaleRatio;
        y = (y - offsetY) / scale / scaleRatio;
        for (int i = 0; i < pageInfo.fontPageList.size(); i++) {
            ModelInscriptionInfo.ModelInscriptionWordInfo wordInfo = pageInfo.fontPageList.get(i);
            ModelInscriptionInfo.ModelInscriptionWordPointInfo pointInfo = wordInfo.monumentFontCoordinateModel;
            if (pointInfo != null) {
                int rectX = AppUtils.parseIntSafe(pointInfo.x);
                int rectY = AppUtils.parseIntSafe(pointInfo.y);
                int rectW = AppUtils.parseIntSafe(pointInfo.w);
                int rectH = AppUtils.parseIntSafe(pointInfo.h);
                // Word coordinates are box centres, so a box spans rectX±rectW/2 with inclusive
                // edges; rectX=400, rectW=100 covers 350 to 450. The lowest index wins where boxes
                // overlap.
                if (x - (rectX - rectW / 2F) >= 0 && x - (rectX + rectW / 2F) <= 0 && y - (rectY - rectH / 2F) >= 0 && y - (rectY + rectH / 2F) <= 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 读取文件原始字节
     * 经 XorCipher 转换后解码为Bitmap
     */
    public static Bitmap decodeBitmap(String path) {
        // Passing 0 for both sizes skips subsampling, so the whole picture is decoded.
        return decodeScaledBitmap(path, 0, 0);
    }

    /**
     * Every exception, including an unreadable file, is logged and turned into a null result, the
     * same as data BitmapFactory cannot decode.
     */
    public static Bitmap decodeScaledBitmap(String path, int reqW, int reqH) {
        try {
            byte[] raw = readFileBytes(path);
            byte[] decrypted = XorCipher.xorWithDefaultKey(raw);
            if (reqW > 0 && reqH > 0) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first pass reads only the dimensions, without allocating pixels.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(decrypted, 0, decrypted.length, opts);
                float srcW = opts.outWidth;
                float srcH = opts.outHeight;
                // Subsampling happens only when the source is more than twice the request in both
                // directions. Example: a 1000x800 source with a 200x300 request gives ratios 5 and
                // 2.67, and the smaller rounds to 3.
                if (srcW > reqW * 2 && srcH > reqH * 2) {
                    opts.inSampleSize = Math.round(Math.min(srcW / reqW, srcH / reqH));
                    opts.inJustDecodeBounds = false;
                    return BitmapFactory.decodeByteArray(decrypted, 0, decrypted.length, opts);
                }
            }
            return BitmapFactory.decodeByteArray(decrypted, 0, decrypted.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The limit is twice the screen size, and the smaller ratio keeps the aspect. Example: on a
     * 1080x1920 screen, a 3000x3000 bitmap gets min(0.72, 1.28)=0.72 and becomes 2160x2160. The
     * factor is stored only when shrinking happens, and the input bitmap is never recycled here.
     */
    public static Bitmap scaleBitmapToScreen(String name, int pageIndex, Bitmap bitmap) {
        if (bitmap == null) return null;
        L.e("test", "getPageMaxPic   picw=" + bitmap.getWidth() + " screen w *2 = " + AppUtils.getScreenWidth() * 2);
        L.e("test", "getPageMaxPic   pich=" + bitmap.getHeight() + " screen h *2 = " + AppUtils.getScreenHeight() * 2);
        if (bitmap.getWidth() > AppUtils.getScreenWidth() * 2 || bitmap.getHeight() > AppUtils.getScreenHeight() * 2) {
            float scaleW = AppUtils.getScreenWidth() * 2f / bitmap.getWidth();
            float scaleH = AppUtils.getScreenHeight() * 2f / bitmap.getHeight();
            float scale = Math.min(scaleW, scaleH);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), false);
            InscriptionDataHelper.getInstance().setPageScale(name, pageIndex, scale);
            return scaled;
        }
        return bitmap;
    }

    public static Bitmap getTaggedBitmap(File file, String name, int pageIndex) {
        if (!file.exists()) return null;
        // The cache name comes from the source file name; an existing cached file is decoded and
        // returned without scaling or redrawing.
        File taggedFile = new File(FontApplication.getInstance().getCacheDir(), "tagged_" + file.getName());
        if (taggedFile.exists()) {
            return decodeBitmap(taggedFile.getAbsolutePath());
        }

        ModelInscriptionInfo.ModelInscriptionPageInfo pageInfo = InscriptionDataHelper.getInstance().getPageInfo(name, pageIndex);
        if (pageInfo == null) return null;
        Bitmap bitmap = decodeBitmap(file.getAbsolutePath());
        if (bitmap == null) return null;

        Bitmap scaled = scaleBitmapToScreen(name, pageIndex, bitmap);
        // Canvas needs a mutable bitmap, so a mutable copy is made. The copy must come before
        // recycle because scaled is the same object as bitmap when no shrinking happened.
        Bitmap tagged = scaled.copy(Bitmap.Config.RGB_565, true);
        bitmap.recycle();

        L.i("InscriptionUtil", "getTaggedBitmapMax 绘制标注");
        if (pageInfo.fontPageList != null) {
            Canvas canvas = new Canvas(tagged);
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(0xFFFFFFFF);
            Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setStrokeWidth(1F);
            circlePaint.setColor(0xFFDC4335);
            for (ModelInscriptionInfo.ModelInscriptionWordInfo wordInfo : pageInfo.fontPageList) {
                ModelInscriptionInfo.ModelInscriptionWordPointInfo pointInfo = wordInfo.monumentFontCoordinateModel;
                if (pointInfo != null) {
                    // Coordinates are multiplied by scaleOri, the same factor findWordIndexAt
                    // divides by.
                    int x1 = (int) (AppUtils.parseIntSafe(pointInfo.x) * pageInfo.scaleOri);
                    int y1 = (int) (AppUtils.parseIntSafe(pointInfo.y) * pageInfo.scaleOri);
                    int w1 = (int) (AppUtils.parseIntSafe(pointInfo.w) * pageInfo.scaleOri);
                    int h1 = (int) (AppUtils.parseIntSafe(pointInfo.h) * pageInfo.scaleOri);
                    // Label sizes follow the box width; w1=90 gives text size 30 and a circle
                    // diameter of 42.
                    int textSize = w1 / 3;
                    int circleDiameter = textSize * 7 / 5;
                    textPaint.setTextSize(textSize);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    // This offset puts the vertical middle of the text on cy.
                    float baseLineOffset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
                    float circleRadius = circleDiameter / 2F;
                    // The circle sits inside the box's top-right corner. Example: x1=300, w1=90,
                    // y1=400, h1=120 and radius 21 give cx=345-21=324 and cy=340+21=361.
                    float cx = x1 + w1 / 2F - circleRadius;
                    float cy = y1 - h1 / 2F + circleRadius;
                    canvas.drawCircle(cx, cy, circleRadius, circlePaint);
                    canvas.drawText(wordInfo.monumentFontName, cx, cy + baseLineOffset, textPaint);
                }
            }
        }
        // A failed save is only logged; the tagged bitmap is still returned, and with no cache
        // file the next call draws it again.
        try {
            saveBitmap(tagged, taggedFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagged;
    }

    /**
     * Creates missing parent directories and replaces any existing file, throwing a bare Exception
     * when either step fails. It writes JPEG at quality 100 transformed by XorCipher, so
     * decodeBitmap can read the file back.
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws Exception {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) throw new Exception();
        }
        if (file.exists()) {
            if (!file.delete()) throw new Exception();
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        byte[] raw = os.toByteArray();
        byte[] encrypted = XorCipher.xorWithDefaultKey(raw);
        FileOutputStream fos = new FileOutputStream(path);
        try {
            fos.write(encrypted);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    public static byte[] readFileBytes(String path) throws Exception {
        FileChannel fileChannel = null;
        try {
            fileChannel = new RandomAccessFile(path, "r").getChannel();
            // Maps the whole file read-only and copies it into an array sized to the channel; an
            // empty file yields a zero-length array.
            MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size()).load();
            byte[] result = new byte[(int) fileChannel.size()];
            if (buffer.remaining() > 0) {
                buffer.get(result, 0, buffer.remaining());
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Close errors are logged and not rethrown, so they never replace the result or the
            // original exception.
            try {
                fileChannel.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
