/*
 * Decodes, recolours, scales, crops, composes and saves Android bitmaps, and copies picture files
 * into the device's DCIM/Camera folder. Many public methods are thin aliases that forward to a
 * small core: decodeSampledBitmap, which does a bounds pass, takes a sample size from
 * calcPowerOfTwoSampleSize via computeInSampleSize and then rescales exactly;
 * loadResourceScaledSize; toCircleBitmap; recolorBitmap; and the writers saveJpeg, saveBitmapAsPng
 * and the three-argument saveBitmap. createShareCard chains these to draw an avatar, an optional
 * badge and a name onto a background, laid out against a 640-pixel-wide design. The album paths go
 * through saveBitmapToCamera or saveToGallery, which toast the outcome and broadcast a media scan
 * of the new file; the *WithPermission variants first show a storage-permission dialog when the
 * current activity is a FragmentActivity.
 */
package app.util2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.util.PermissionDialogUtil;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamUtil;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.common.AppLog;
import app.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class BitmapUtils {

    /**
     * Copies an existing picture file byte for byte into DCIM/Camera under a millisecond-timestamp
     * name with a .jpg extension, whatever the source format; when the source file does not exist
     * nothing happens and no toast is shown.
     */
    public static void saveToGallery(String filePath, boolean isShowToast) {
        File oldFile = new File(filePath);
        if (oldFile.exists()) {
            String dcimPath = AppConfig.getDCIMPath();
            // An empty DCIM path is taken as no storage access, so a toast is shown and nothing is
            // copied.
            if (TextUtils.isEmpty(dcimPath)) {
                QsToast.show("未获取到sd卡读写权限");
                return;
            }
            try {
                File cameraPath = new File(dcimPath + "/Camera");
                if (!cameraPath.exists()) {
                    // The Camera folder is created on demand so the copy has a parent folder to
                    // write into.
                    cameraPath.mkdirs();
                }
                String newPath = dcimPath + "/Camera/" + System.currentTimeMillis() + ".jpg";
                File newFile = new File(newPath);
                // A false result from copyFile is turned into an exception so it reaches the same
                // failure toast as any other error.
                if (!FileUtil.copyFile(oldFile, newFile)) throw new IOException("copy failed: " + newPath);
                if (isShowToast)
                    QsToast.show(FontApplication.getInstance().getResources().getString(R.string.pic_has_saved));
                // The media scanner broadcast makes the new file appear in gallery apps; it is
                // sent whether or not the success toast was shown.
                QsHelper.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + newPath)));
            } catch (Exception e) {
                QsToast.show("图片保存失败");
                e.printStackTrace();
            }
        }
    }

    /**
     * The two-argument form goes straight to saveBitmapToCamera, so a null destPath gets a
     * timestamped name in DCIM/Camera; the three-argument saveBitmap further down is a plain file
     * writer that behaves differently.
     */
    public static boolean saveBitmap(Bitmap bitmap, String destPath) {
        return saveBitmapToCamera(bitmap, destPath);
    }

    /**
     * Replaces the alpha byte of every non-transparent pixel with alpha and keeps the RGB; fully
     * transparent pixels stay as they are. For example, with alpha 128 the pixel 0xFF336699
     * becomes 0x80336699, while 0x00336699 is left alone. alpha should be in 0..255, since it is
     * shifted into the top byte unmasked, and the source bitmap is not recycled.
     */
    public static Bitmap setBitmapAlpha(Bitmap originalBitmap, int alpha) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        int[] oriColors = new int[width * height];
        originalBitmap.getPixels(oriColors, 0, width, 0, 0, width, height);
        for (int i = 0; i < width * height; i++) {
            int c = oriColors[i];
            int a = (c >>> 24);
            if (a != 0) {
                oriColors[i] = c & 0x00FFFFFF | (alpha << 24);
            }
        }
        return Bitmap.createBitmap(oriColors, width, height, originalBitmap.getConfig());
    }

    /**
     * Builds an ARGB_8888 copy in which every pixel takes the RGB of color but keeps its own
     * alpha, so a shape keeps its outline and antialiasing but becomes one colour. The alpha of
     * color is ignored. The input bitmap is recycled here, so callers must not use it afterwards.
     */
    public static Bitmap recolorBitmap(Bitmap originalBitmap, int color) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        int[] oldPx = new int[width * height];
        int[] newPx = new int[width * height];

        originalBitmap.getPixels(oldPx, 0, width, 0, 0, width, height);

        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        for (int i = 0; i < newPx.length; i++) {
            newPx[i] = Color.argb(Color.alpha(oldPx[i]), r, g, b);
        }

        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        newBitmap.setPixels(newPx, 0, width, 0, 0, width, height);

        originalBitmap.recycle();

        return newBitmap;
    }

    /**
     * Paints every pixel with color's RGB. Non-transparent pixels get the alpha passed in, while
     * transparent ones keep alpha 0 but still take the new RGB. For example, color 0xFF00FF00 with
     * alpha 64 turns an opaque pixel into 0x4000FF00 and a clear one into 0x0000FF00.
     */
    public static Bitmap setBitmapColorWithAlpha(Bitmap originalBitmap, int color, int alpha) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        int[] oriColors = new int[width * height];
        originalBitmap.getPixels(oriColors, 0, width, 0, 0, width, height);
        for (int i = 0; i < width * height; i++) {
            int c = oriColors[i];
            int a = (c >>> 24);
            if (a != 0) {
                oriColors[i] = color & 0x00FFFFFF | (alpha << 24);
            } else {
                oriColors[i] = color & 0x00FFFFFF;
            }
        }
        return Bitmap.createBitmap(oriColors, width, height, originalBitmap.getConfig());
    }

    /**
     * Decodes the file and scales it uniformly so its width becomes destWidth, with the height
     * following the same ratio. It then recolours the result through recolorBitmap and writes it
     * to target as PNG. For example, a 200x100 source with destWidth 100 is scaled by 0.5 to
     * 100x50.
     */
    public static void tintAndCompressFile(File original, File target, int color, int destWidth) {
        Bitmap bitmap = BitmapFactory.decodeFile(original.getAbsolutePath());
        if (bitmap.getWidth() != destWidth) {
            Matrix matrix = new Matrix();
            matrix.setScale((float) destWidth / (float) bitmap.getWidth(), (float) destWidth / (float) bitmap.getWidth());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // recolorBitmap recycles the bitmap it is given and returns a new one, so the reassignment
        // is required.
        bitmap = recolorBitmap(bitmap, color);
        saveBitmapAsPng(bitmap, target.getAbsolutePath(), 100);
        bitmap.isRecycled();
    }

    /**
     * Picks a decode sample size from the bounds in options, so outWidth and outHeight must
     * already be filled by a bounds-only decode. When minSideLength is -1 the result is
     * initialSize; otherwise it is the larger of initialSize and roundedSize.
     */
    public static int computeInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        final double height = options.outHeight;
        final double width = options.outWidth;
        // initialSize is the square root of the pixel ratio, rounded up, and -1 means no pixel
        // limit. For example, 4000x3000 against a limit of 10000 gives sqrt(1200) ≈ 34.64, which
        // becomes 35.
        final int initialSize = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(height * width / maxNumOfPixels));
        final int roundedSize;
        if (minSideLength == -1) {
            roundedSize = 128;
        } else {
            final int lowerBound = (int) Math.min(Math.floor(width / (double) minSideLength), Math.floor(height / (double) minSideLength));
            roundedSize = lowerBound;
        }
        if (roundedSize < initialSize) {
            return initialSize;
        }
        // With both limits off, the placeholder 128 from above must not be returned, so the size
        // falls back to 1.
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        }
        return minSideLength == -1 ? initialSize : roundedSize;
    }

    /**
     * Rounds computeInSampleSize up: to the next power of two when the value is 8 or less,
     * otherwise to the next multiple of 8. For example, 3 becomes 4, 8 stays 8 and 35 becomes 40.
     * The third argument is passed on as computeInSampleSize's pixel-count limit.
     */
    public static int calcPowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxSideLength) {
        int source = computeInSampleSize(options, minSideLength, maxSideLength);

        if (source <= 8) {
            int powerOfTwoSampleSize = 1;
            while (powerOfTwoSampleSize < source) {
                powerOfTwoSampleSize <<= 1;
            }
            return powerOfTwoSampleSize;
        } else {
            // For source 35, (35 + 7) / 8 is 5 in integer division, and 5 times 8 gives 40.
            return 8 * ((source + 7) / 8);
        }
    }

    /**
     * Re-encodes file1 as PNG at file2 after creating file2's parent folders. Write errors are
     * printed inside saveBitmapAsPng rather than thrown to the caller.
     */
    public static void compressImageFile(File file1, File file2) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(file1.getAbsolutePath());
        if (!file2.getParentFile().exists()) file2.getParentFile().mkdirs();
        saveBitmapAsPng(bitmap, file2.getAbsolutePath(), 100);
        bitmap.isRecycled();
    }

    public static Bitmap colorizeResource(@NonNull Resources resources, @DrawableRes int resId, @ColorInt int color) {
        return colorizeBitmap(BitmapFactory.decodeResource(resources, resId), color);
    }

    /**
     * Draws original through a colour matrix whose RGB rows ignore the source colour and output
     * the constant components of color, while the alpha row copies the source alpha; the result is
     * a one-colour silhouette. The target is ARGB_4444, so alpha and each channel keep only 4
     * bits, and the source bitmap is left as it is.
     */
    public static Bitmap colorizeBitmap(@NonNull Bitmap original, @ColorInt int color) {
        Bitmap result = Bitmap.createBitmap(original.getWidth(),
                original.getHeight(),
                Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        int colorR = Color.red(color);
        int colorG = Color.green(color);
        int colorB = Color.blue(color);

        ColorMatrix gradationColorMatrix = new ColorMatrix(new float[]{
                0, 0, 0, 0, colorR,
                0, 0, 0, 0, colorG,
                0, 0, 0, 0, colorB,
                0, 0, 0, 1, 0});

        paint.setColorFilter(new ColorMatrixColorFilter(gradationColorMatrix));

        canvas.drawBitmap(original, 0, 0, paint);

        return result;
    }

    /**
     * Lays out the card in a 640-wide design space scaled by screenScale: the avatar and optional
     * badge go at (36, 550) and the name at (105, 590). For example, a 1080-wide background gives
     * screenScale 1.6875, so the name starts at x ≈ 177 with a text size of about 50.6.
     */
    public static Bitmap createShareCard(File bgFile, File headFile, String userName, String colorStr, boolean isAuth) {
        Bitmap backgroundBitmap = BitmapFactory.decodeFile(bgFile.getAbsolutePath());
        float screenScale = backgroundBitmap.getWidth() / 640f;

        Bitmap headBitmap;
        Bitmap authBitmap = null;
        // Without a head file, the default portrait is drawn at 60 design pixels. A loaded head
        // uses 54 and falls back to the default portrait at that size when decoding returns null.
        // The badge is scaled to the same square as the avatar.
        if (headFile == null) {
            int width = (int) (60 * screenScale);
            headBitmap = loadResourceScaledSize(R.drawable.bg_onlineimg_default_userportrait, width, width);
            if (isAuth) authBitmap = loadResourceScaledSize(R.mipmap.ic_sir_cetification_tag, width, width);
        } else {
            int width = (int) (54 * screenScale);
            headBitmap = decodeSampledBitmap(headFile.getAbsolutePath(), width, width);
            if (headBitmap == null) headBitmap = loadResourceScaledSize(R.drawable.bg_onlineimg_default_userportrait, width, width);
            if (isAuth) authBitmap = loadResourceScaledSize(R.mipmap.ic_sir_cetification_tag, width, width);
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The copy is requested mutable because a Canvas can only draw into a mutable bitmap, and
        // RGB_565 drops alpha. The decoded original is recycled straight after.
        Bitmap newBitmap = backgroundBitmap.copy(Bitmap.Config.RGB_565, true);
        backgroundBitmap.recycle();
        Canvas canvas = new Canvas(newBitmap);

        // toCircleBitmap returns a new bitmap, so the square head can be recycled at once.
        Bitmap circleBitmap = toCircleBitmap(headBitmap);
        headBitmap.recycle();

        canvas.drawBitmap(circleBitmap, 36 * screenScale, 550 * screenScale, paint);
        if (authBitmap != null) {
            canvas.drawBitmap(authBitmap, 36 * screenScale, 550 * screenScale, paint);
        }

        if (userName == null) userName = "";
        paint.setTextSize(30 * screenScale);
        // An unparsable or null colorStr is only logged, and the paint keeps its default colour
        // for the name.
        try {
            paint.setColor(Color.parseColor(colorStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.drawText(userName, 105 * screenScale, 590 * screenScale, paint);

        canvas.save();
        circleBitmap.recycle();
        if (authBitmap != null) authBitmap.recycle();
        return newBitmap;
    }

    /**
     * Decodes a raw resource and scales it uniformly so its width becomes destWidth, with the
     * height following the same ratio; a null decode is returned as null.
     */
    public static Bitmap loadResourceScaled(int resId, int destWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = FontApplication.getInstance().getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        StreamUtil.close(is);
        if (bitmap != null && bitmap.getWidth() != destWidth) {
            float scale = ((float) destWidth) / bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Stretches a raw resource to destWidth x destHeight by scaling each axis on its own, so the
     * aspect ratio is not kept. For example, a 120x80 resource asked for 60x60 is scaled by 0.5
     * horizontally and 0.75 vertically.
     */
    public static Bitmap loadResourceScaledSize(int resId, int destWidth, int destHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = FontApplication.getInstance().getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        StreamUtil.close(is);
        if ((bitmap != null && bitmap.getWidth() != destWidth) || bitmap.getHeight() != destHeight) {
            float scaleW = ((float) destWidth) / bitmap.getWidth();
            float scaleH = ((float) destHeight) / bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setScale(scaleW, scaleH);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Always returns a new bitmap: either an unfiltered uniform scale to width, or an immutable
     * ARGB_8888 copy when the width already matches. The input is left for the caller to recycle.
     */
    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, int width) {
        Bitmap _b = null;
        int bWidth = bitmap.getWidth();
        if (bWidth != width) {
            Matrix matrix = new Matrix();
            float scale = ((float) width) / bWidth;
            matrix.setScale(scale, scale);
            _b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        } else {
            _b = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        return _b;
    }

    /**
     * Does a two-pass decode. A bounds-only pass fills outWidth and outHeight, then the sample
     * size is chosen with destWidth*destHeight as the pixel limit and no side limit, and the
     * subsampled result is stretched to exactly destWidth x destHeight. For example, a 4000x3000
     * file asked for 100x100 gives 35, rounded to 40, and whatever the decoder returns is then
     * scaled to 100x100. Any exception, including one from a null decode, is caught and yields
     * null.
     */
    public static Bitmap decodeSampledBitmap(String path, int destWidth, int destHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calcPowerOfTwoSampleSize(options, -1, destWidth * destHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap.getWidth() != destWidth || bitmap.getHeight() != destHeight)
                bitmap = Bitmap.createScaledBitmap(bitmap, destWidth, destHeight, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The corner radius is half the shorter side, so the round rect becomes a full circle
     * inscribed in the centred square. For example, for a 200x100 source the circle spans x
     * 50..150 with a radius of 50.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // the centered square of the source is drawn round, the output keeps the source size
        float roundPx = height / 2f;
        int left, top, right, bottom;
        if (width > height) {
            left = (width - height) / 2;
            top = 0;
            right = left + height;
            bottom = height;
        } else if (height > width) {
            roundPx = width / 2f;
            left = 0;
            top = (height - width) / 2;
            right = width;
            bottom = top + width;
        } else {
            left = 0;
            top = 0;
            right = width;
            bottom = height;
        }

        // ARGB_8888 lets the area outside the circle stay transparent.
        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(left, top, right, bottom);
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);// 设置画笔无锯齿

        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

        // Only the alpha of this fill matters. Under SRC_IN, the bitmap drawn next keeps its own
        // colours and shows only where the circle was painted, and everything else stays
        // transparent.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的模式
        canvas.drawBitmap(bitmap, rect, rect, paint); //以Mode.SRC_IN模式合并bitmap和已经draw了的Circle

        return output;
    }

    /**
     * RGB_565 takes half the memory of ARGB_8888 per pixel but has no transparency.
     */
    public static Bitmap loadDefaultPortrait() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        return BitmapFactory.decodeResource(QsHelper.getApplication().getResources(), R.drawable.bg_onlineimg_default_userportrait, opt);
    }

    /**
     * JPEG has no alpha channel, so transparent areas are flattened. Closing a
     * ByteArrayOutputStream does not affect toByteArray, which still returns the bytes written.
     */
    public static byte[] bitmapToJpegBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] jpegData = baos.toByteArray();

        return jpegData;
    }

    /**
     * Falls back to the default portrait both when the image helper returns null and when it
     * throws, so null comes back only if the default resource itself can't be decoded.
     */
    public static Bitmap loadBitmapOrDefault(String path) {
        try {
            Bitmap bitmap = QsHelper.getImageHelper().getBitmap(path);
            if (bitmap != null) return bitmap;
            return loadDefaultPortrait();
        } catch (Exception e) {
            e.printStackTrace();
            return loadDefaultPortrait();
        }
    }

    /**
     * Decodes a raw resource at full size in ARGB_8888, without scaling.
     */
    public static Bitmap loadRawBitmap(int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = FontApplication.getInstance().getResources().openRawResource(id);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        StreamUtil.close(is);
        return bitmap;
    }

    /**
     * Replaces any file at path: the parent folders are created, an existing file is deleted and a
     * JPEG is written at quality 0..100. Unlike saveBitmapAsPng, failures are thrown to the
     * caller, and the finally block closes the stream even when compress or flush throws.
     */
    public static void saveJpeg(Bitmap bmp, String path, int quality) throws Exception {
        File file = new File(path);
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        if (file.exists()) file.delete();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * PNG is lossless, so quality does not change the output. Errors are printed rather than
     * thrown, and the method does not report whether the file was written.
     */
    public static void saveBitmapAsPng(Bitmap bitmap, String path, int quality) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtil.close(out);
        }
    }

    /**
     * With a FragmentActivity on screen, the save runs later from the dialog callback, and only if
     * the user goes on. In that case the method returns true at once, before anything is written;
     * otherwise it saves straight away and returns the actual result.
     */
    public static boolean saveBitmapWithPermission(final Bitmap bitmap, final String destPath) {
        if (QsHelper.getScreenHelper().currentActivity() instanceof FragmentActivity) {
            PermissionDialogUtil.showPermissionDialog(QsHelper.getScreenHelper().currentActivity(), "请授予存储权限", "保存图片需要存储权限", new PermissionDialogUtil.PermissionDialogUtilListener() {
                @Override
                public void onResult(boolean isGoOn) {
                    if (isGoOn) {
                        // The two-argument saveBitmap forwards to saveBitmapToCamera, so this
                        // performs the same album save as the else branch.
                        saveBitmap(bitmap, destPath);
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            return saveBitmapToCamera(bitmap, destPath);
        }
        return true;
    }

    //保存bitmap到camera文件夹下
    public static boolean saveBitmapToCamera(Bitmap bitmap, String destPath) {
        try {
            String dcimPath = AppConfig.getDCIMPath();
            // An empty DCIM path is taken as no storage access, so nothing is written and false is
            // returned.
            if (TextUtils.isEmpty(dcimPath)) {
                QsToast.show("未获取到sd卡读写权限");
                return false;
            }
            if (destPath == null) {
                File cameraPath = new File(dcimPath + "/Camera");
                if (!cameraPath.exists()) {
                    cameraPath.mkdirs();
                }
                destPath = dcimPath + "/Camera/" + System.currentTimeMillis() + ".jpg";
            }
            saveJpeg(bitmap, destPath, 100);
            QsToast.show(FontApplication.getInstance().getResources().getString(R.string.pic_has_saved));
            QsHelper.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + destPath)));
            return true;
        } catch (Exception e) {
            QsToast.show("图片保存失败");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes a JPEG of the bitmap, scaled uniformly to 640 pixels wide, to the -100 folder under
     * the user's root path as pictureName.jpg, replacing any file already there. For example, a
     * 1280x720 bitmap is scaled by 0.5 to 640x360, while a 640-wide one is written unscaled. The
     * caller's bitmap is not recycled, and I/O errors are printed rather than thrown.
     */
    public static void saveScaledBitmap(Bitmap bitmap, String pictureName, int quality) {
        try {
            String path = UserConfig.getInstance().getRootPath() + "/-100/" + pictureName + ".jpg";
            File file = new File(path);
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            if (file.exists()) file.delete();
            if (bitmap.getWidth() != 640) {
                Matrix matrix = new Matrix();
                float scale = 640f / bitmap.getWidth();
                matrix.postScale(scale, scale);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else {
                AppLog.verbose("saveShowBitmap", "no need create bitmap");
            }
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Uses the same dialog gate as saveBitmapWithPermission but copies the file through
     * saveToGallery and returns nothing; without a FragmentActivity the copy happens at once.
     */
    public static void saveFileWithPermission(final String filePath, final boolean isShowToast) {
        if (QsHelper.getScreenHelper().currentActivity() instanceof FragmentActivity) {
            PermissionDialogUtil.showPermissionDialog(QsHelper.getScreenHelper().currentActivity(), "请授予存储权限", "保存图片需要存储权限", new PermissionDialogUtil.PermissionDialogUtilListener() {
                @Override
                public void onResult(boolean isGoOn) {
                    if (isGoOn) {
                        saveToGallery(filePath, isShowToast);
                    }
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            saveToGallery(filePath, isShowToast);
        }
    }

    /** Saves as PNG when the path ends in .png, else as JPEG; false when writing fails. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        // A null bitmap or path returns false before any file is opened.
        if (bitmap == null || path == null) return false;
        FileOutputStream out = null;
        try {
            File file = new File(path);
            // A bare file name has no parent, so the folder step is skipped for it.
            if (file.getParentFile() != null && !file.getParentFile().exists()) file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            // The extension test ignores case, so .PNG also gives PNG, and any other extension, or
            // none, gives JPEG.
            Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            // The result is compress's own success flag; an exception from opening the file or
            // flushing returns false instead.
            boolean done = bitmap.compress(format, quality, out);
            out.flush();
            return done;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            StreamUtil.close(out);
        }
    }

    public static boolean save(Bitmap bitmap, String path, int quality) {
        return saveBitmap(bitmap, path, quality);
    }

    public static boolean saveToPath(Bitmap bitmap, String path, int quality) {
        return saveBitmap(bitmap, path, quality);
    }

    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        // Quality 100 is lossless for a .png name and the highest JPEG setting otherwise.
        return saveBitmap(bitmap, path, 100);
    }

    /** A drawable resource at its full size. */
    public static Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(QsHelper.getApplication().getResources(), resId);
    }

    public static void saveAsPng(Bitmap bitmap, String path, int quality) {
        saveBitmapAsPng(bitmap, path, quality);
    }

    public static void saveAsJpg(Bitmap bitmap, String path, int quality) throws Exception {
        saveJpeg(bitmap, path, quality);
    }

    public static void saveAsJpeg(Bitmap bitmap, String path, int quality) throws Exception {
        saveJpeg(bitmap, path, quality);
    }

    /** The whole picture of a file or of an http(s) url, or null when it can't be read. */
    public static Bitmap loadBitmap(String path) {
        if (path == null) return null;
        // A URL is fetched on the calling thread, so this must run off the main thread; there
        // Android would throw, and this method would return null.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            try (java.io.InputStream in = new java.net.URL(path).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // The fallback decoder runs only for an existing regular file that BitmapFactory could not
        // decode; a missing path returns null as it is.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // a stele's downloaded picture is kept XOR-encoded with the app's picture key
        return bitmap != null || !new java.io.File(path).isFile() ? bitmap : app.inscription.util.InscriptionImageUtil.decodeScaledBitmap(path, 0, 0);
    }

    /** The picture tinted with the colour (its alpha kept) and scaled to destWidth, into target. */
    public static void tintImage(File original, File target, int color, int destWidth) {
        // The output is always PNG through saveBitmapAsPng, whatever target's extension.
        tintAndCompressFile(original, target, color, destWidth);
    }

    public static void processImageFile(File original, File target, int color, int destWidth) {
        tintAndCompressFile(original, target, color, destWidth);
    }

    /** Writes the picture as PNG. */
    public static void writeBitmap(Bitmap bitmap, String path, int quality) {
        saveBitmapAsPng(bitmap, path, quality);
    }

    /** Writes the picture as JPEG at the quality given, in place of the file. */
    public static boolean compressToFile(Bitmap bitmap, String path, int quality) {
        // The format follows path: saveBitmap writes PNG for a name ending in .png, in any case,
        // and JPEG for any other name.
        return saveBitmap(bitmap, path, quality);
    }

    /** Saves a picture file to the pictures of the device under the name given. */
    public static boolean saveImage(String srcPath, String name) {
        // The file is decoded and re-encoded as JPEG at quality 100 into the public Pictures
        // folder as name.jpg. A file that can't be decoded gives a null bitmap, which
        // saveBitmapToCamera reports with the failure toast and false.
        File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        return saveBitmapToCamera(BitmapFactory.decodeFile(srcPath), new File(dir, name + ".jpg").getAbsolutePath());
    }

    /** The share card of a work (see createShareCard): authFlag 1 marks a certified user. */
    public static Bitmap mergeImages(File bgFile, File headFile, String userName, String colorStr, int authFlag) {
        // Any authFlag other than 1 draws no badge.
        return createShareCard(bgFile, headFile, userName, colorStr, authFlag == 1);
    }

    public static Bitmap createPreviewBitmap(File bgFile, File headFile, String userName, String colorStr, int authFlag) {
        return createShareCard(bgFile, headFile, userName, colorStr, authFlag == 1);
    }

    public static Bitmap composeBitmap(File bgFile, File headFile, String userName, String colorStr) {
        return createShareCard(bgFile, headFile, userName, colorStr, false);
    }

    /** The picture scaled to a square of the size given. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int size) {
        return scale(bitmap, size, size);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // A filtered stretch to width x height, so the aspect ratio is not kept and the source is
        // not recycled.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static boolean saveToFile(Bitmap bitmap, String path, int quality) {
        return saveBitmap(bitmap, path, quality);
    }

    /** Saves the picture to the device's camera album (under a time name when destPath is null). */
    public static boolean saveToAlbum(Bitmap bitmap, String destPath) {
        return saveBitmapToCamera(bitmap, destPath);
    }

    public static boolean saveToAlbum(String path, boolean deleteSource) {
        // The file is re-encoded as a timestamped JPEG in DCIM/Camera, and the source is deleted
        // only when that save reports success and deleteSource is set.
        boolean saved = saveBitmapToCamera(BitmapFactory.decodeFile(path), null);
        if (saved && deleteSource) new File(path).delete();
        return saved;
    }

    public static Bitmap decodeBitmap(String path, int width, int height) {
        // Subsamples the file, then stretches it to exactly width x height, returning null when
        // the file can't be decoded.
        return decodeSampledBitmap(path, width, height);
    }

    public static Bitmap decodeScaled(String path, int width, int height) {
        return decodeSampledBitmap(path, width, height);
    }

    public static Bitmap loadScaled(String path, int width, int height) {
        return decodeSampledBitmap(path, width, height);
    }

    public static Bitmap readBitMap(int resId) {
        // Same as decodeResource: full size, without scaling.
        return decodeResource(resId);
    }

    /** A picture from a file or an http(s) url. */
    public static Bitmap getbitmap(String path) {
        return loadBitmap(path);
    }

    public static Bitmap createAvatarBitmap(Bitmap bitmap) {
        return toCircleBitmap(bitmap);
    }

    /** A drawable resource in one colour (its alpha kept). */
    public static Bitmap decodeResourceTinted(android.content.res.Resources resources, int resId, int color) {
        return colorizeResource(resources, resId, color);
    }

    public static Bitmap tintBitmap(android.content.res.Resources resources, int resId, int color) {
        // The resource's colours are replaced by color while its alpha is kept, and the result is
        // ARGB_4444.
        return colorizeResource(resources, resId, color);
    }

    /** The picture as JPEG bytes, at the quality given. */
    public static byte[] compress(Bitmap bitmap, int quality) {
        return bitmapToJpegBytes(bitmap, quality);
    }

    /** The picture cut to a circle (the avatar on a card). */
    public static Bitmap convertBitmap(Bitmap bitmap) {
        return toCircleBitmap(bitmap);
    }

    public static void savePng(Bitmap bitmap, String path, int quality) {
        saveBitmapAsPng(bitmap, path, quality);
    }

    public static Bitmap decodeScaledBitmap(String path, int width, int height) {
        return decodeSampledBitmap(path, width, height);
    }

    /** A drawable resource scaled to the given size. */
    public static Bitmap decodeResource(int resId, int width, int height) {
        // Each axis is scaled on its own, so the aspect ratio is not kept.
        return loadResourceScaledSize(resId, width, height);
    }

    /** A drawable resource scaled to a square of the given size (a share thumbnail). */
    public static Bitmap decodeScaledResource(int resId, int size) {
        return loadResourceScaledSize(resId, size, size);
    }

    public static Bitmap readSmallPreviewBitMap(int resId, int size) {
        return loadResourceScaledSize(resId, size, size);
    }

    public static Bitmap loadBitmap(String path, int width, int height) {
        return decodeSampledBitmap(path, width, height);
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        return toCircleBitmap(bitmap);
    }

    public static byte[] getBitmapByte(Bitmap bitmap) {
        // Quality 100 is the highest JPEG setting, but the output is still lossy and has no alpha.
        return bitmapToJpegBytes(bitmap, 100);
    }

    public static byte[] toBytes(Bitmap bitmap) {
        return bitmapToJpegBytes(bitmap, 100);
    }
}
