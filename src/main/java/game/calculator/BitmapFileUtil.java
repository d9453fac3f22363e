/*
 * Decodes image files into bitmaps, reusing a caller's mutable bitmap as the decode target when
 * one is given, and writes bitmaps to PNG files. The two static methods are independent and share
 * no state.
 */
package game.calculator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garletix.qsbase.common.utils.StreamUtil;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapFileUtil {
    /**
     * 可变的Bitmap直接复用来解码图片, 否则按图片宽高创建新的Bitmap再解码.
     */
    public static Bitmap decodeBitmapReuse(String bgImgPath, Bitmap reuseBitmap) {
        // A null or immutable bitmap cannot be a decode target, so the file's size is read first
        // and a matching mutable ARGB_8888 bitmap is created as the target. If the size is not
        // positive, for example because the file is unreadable, the method falls through and
        // returns reuseBitmap unchanged, which may be null.
        if (reuseBitmap == null || !reuseBitmap.isMutable()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            //只解码出宽高,不分配内存空间
            BitmapFactory.decodeFile(bgImgPath, opts);
            int decodedBitmapWidth = opts.outWidth;
            int decodedBitmapHeight = opts.outHeight;
            if (decodedBitmapWidth > 0 && decodedBitmapHeight > 0) {
                Bitmap inBitmap2 = Bitmap.createBitmap(decodedBitmapWidth, decodedBitmapHeight, Bitmap.Config.ARGB_8888);
                opts.inJustDecodeBounds = false;
                opts.inBitmap = inBitmap2;
                return BitmapFactory.decodeFile(bgImgPath, opts);
            }
        } else {
            if (reuseBitmap.isMutable()) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inBitmap = reuseBitmap;
                Bitmap decoded = BitmapFactory.decodeFile(bgImgPath, options);
                // If decoding into the reused bitmap gives null, the file is decoded again without
                // it, and the result is asked to be mutable so a later call can reuse it.
                if (decoded == null) {
                    options.inBitmap = null;
                    options.inMutable = true;
                    decoded = BitmapFactory.decodeFile(bgImgPath, options);
                }
                return decoded;
            }
        }
        return reuseBitmap;
    }

    /**
     * 要用png,这样可以保全透明信息
     */
    public static void saveBitmapPng(Bitmap bitmap, String filename) {
        FileOutputStream os = null;
        try {
            File file = new File(filename);
            final File dirFile = file.getParentFile();
            if (!dirFile.exists()) {
                boolean mkdirs = dirFile.mkdirs();
                // If the directory cannot be created, nothing is written and the caller gets no
                // signal.
                if (!mkdirs) {
                    return;
                }
            }
            os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.flush();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        } finally {
            StreamUtil.close(os);
        }
    }
}
