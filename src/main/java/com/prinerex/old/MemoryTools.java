package com.prinerex.old;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinerex.FontApplication;
import com.prinerex.view.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Pictures of the older screens: reading one at a size, saving one to the storage, and letting a
 * closing screen's pictures go.
 */
public class MemoryTools {
    private static MemoryTools instance;

    public static MemoryTools getInstance() {
        if (instance == null) instance = new MemoryTools();
        return instance;
    }

    public void nullViewDrawablesRecursive(View view) {
        if (view == null) return;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) nullViewDrawablesRecursive(group.getChildAt(i));
        }
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(null);
        view.setBackground(null);
    }

    /** The picture of the file, sampled down so that it is not much larger than width x height; null if it can't be read. */
    public static Bitmap readBitmapAutoSize(String path, int width, int height) {
        if (path == null || !new File(path).exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Saves the picture at the address (a file path or a URL) into the app's "save" folder, named after the text, and tells where. */
    public void saveToSDcard(final String picUrl, final String name) {
        new Thread(new Runnable() {
            @Override public void run() {
                File dir = new File(Tools.getSDPath(), "save");
                File out = new File(dir, (name == null ? "" : name.replaceAll("[^\\w]", "_")) + "_" + System.currentTimeMillis() + ".png");
                boolean saved = false;
                try {
                    dir.mkdirs();
                    try (InputStream in = new File(picUrl).exists() ? new java.io.FileInputStream(picUrl) : new URL(picUrl).openStream();
                         OutputStream os = new FileOutputStream(out)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                    }
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String text = saved ? "图片已保存到 " + out.getPath() : "图片保存失败";
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                        ToastUtil.show(FontApplication.getInstance(), text, ToastUtil.LENGTH_SHORT);
                    }
                });
            }
        }).start();
    }
}
