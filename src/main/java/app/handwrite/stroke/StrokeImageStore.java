/*
 * Reads and writes bitmaps for the handwriting engine: stroke copies kept as PNG files named by
 * stroke count under imageDir, and images loaded from any file. Loading reuses the caller's bitmap
 * where possible, decoding straight into it through inBitmap on API 23 and later, and otherwise
 * decoding a temporary bitmap and drawing it over the cleared target. Saving builds the path and
 * hands the write to QsThreadPollHelper.runOnWorkThread, so it returns before the file exists.
 */
package app.handwrite.stroke;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppPaths;
import app.util.FileUtil;
import app.util2.BitmapUtils;

import java.io.File;

public class StrokeImageStore {
    public final String imageDir;

    public StrokeImageStore() {
        File file = new File(AppPaths.ensureRootDir(), "HandWriteStroke");
        if (!file.exists()) {
            boolean success = file.mkdirs();
            Log.i("FZ_HandWriteHelper", "create dir for HandWriteView, success:" + success + ", path:" + file.getPath());
        }
        // Only the parent HandWriteStroke directory is created here; the strokeImages subdirectory
        // is not.
        imageDir = file.getAbsolutePath() + "/strokeImages";
    }

    public final boolean supportsInBitmap() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public void clearBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    public void clearImages() {
        File file = new File(imageDir);
        FileUtil.deleteRecursively(file, false);
    }

    public Bitmap loadImage(File file, @Nullable Bitmap inBitmap) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the size without allocating pixels.
        BitmapFactory.decodeFile(file.getPath(), options);

        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            Log.e("FZ_HandWriteHelper", "loadImageBitmap failed, image size less than zero");
        } else {
            // The passed bitmap is kept only if it is usable and exactly the file's size.
            if (inBitmap == null || inBitmap.isRecycled() || inBitmap.getWidth() != width || inBitmap.getHeight() != height) {
                inBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            if (supportsInBitmap()) {
                options.inJustDecodeBounds = false;
                options.inBitmap = inBitmap;
                // The decoded pixels land in inBitmap, so the returned bitmap is ignored.
                BitmapFactory.decodeFile(file.getPath(), options);
            } else {
                Bitmap tempBitmap = BitmapFactory.decodeFile(file.getPath());
                if (tempBitmap != null) {
                    Canvas canvas = new Canvas(inBitmap);
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.drawBitmap(tempBitmap, 0, 0, null);
                }
            }
        }

        // If the size could not be read, the passed bitmap comes back unchanged, possibly null.
        return inBitmap;
    }

    public void loadStrokeImage(int strokeCount, @NonNull Bitmap strokeBitmap) {
        // On API 23 and later the file is decoded straight into strokeBitmap; earlier, a missing
        // or unreadable file leaves strokeBitmap as it was.
        if (supportsInBitmap()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inBitmap = strokeBitmap;
            String path = imageDir + "/" + strokeCount + ".png";
            BitmapFactory.decodeFile(path, options);

        } else {
            String path = imageDir + "/" + strokeCount + ".png";
            Bitmap tempBitmap = BitmapFactory.decodeFile(path);
            if (tempBitmap != null) {
                Canvas canvas = new Canvas(strokeBitmap);
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.drawBitmap(tempBitmap, 0, 0, null);
            }
        }
    }

    public void saveStrokeImage(final int strokeCount, @NonNull final Bitmap strokeBitmap) {
        String path = imageDir + "/" + strokeCount + ".png";
        Log.i("FZ_HandWriteHelper", "saveStrokeBitmap started......path:" + path);
        // The bitmap passed is written at quality 100 to a path named after the count, so a later
        // save under the same count replaces the file.
        QsThreadPollHelper.runOnWorkThread(() -> BitmapUtils.saveBitmap(strokeBitmap, path, 100));
    }
}
