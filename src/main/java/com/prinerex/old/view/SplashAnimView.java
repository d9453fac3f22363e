/*
 * Plays a frame-by-frame splash animation from the image files in the splash assets folder, scaled
 * so they cover the whole view. init collects and sorts the frame paths. start posts
 * FrameRunnable.start to the UI thread, which sizes one shared bitmap from the first frame and
 * then hands the runnable to QsHelper.executeInWorkThread. That runnable decodes each frame into
 * the shared bitmap about every 80 ms and calls postInvalidate, and onDraw scales the current
 * bitmap into the view. Decoding and drawing both lock on the view, so a frame is never drawn
 * while it is being decoded.
 */
package com.prinerex.old.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.garletix.qsbase.common.utils.QsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

public class SplashAnimView extends View {
    private static final String ASSETS_DIR_PATH = "splash";
    /**
     * Target time for each frame in milliseconds; run sleeps for whatever part of it the decode
     * did not use.
     */
    private static final long DURATION = 80;
    private RectF rectF;
    private Bitmap bitmap;
    private FrameRunnable frameRunnable;
    /**
     * Asset paths of the frames in play order, filled by init; start does nothing while this list
     * is empty.
     */
    private final ArrayList<String> pathList = new ArrayList<>();

    public class FrameRunnable implements Runnable {
        public BitmapFactory.Options options;
        public int frameIndex;

        /**
         * A bounds-only decode of the first frame gives the size of the shared bitmap, so every
         * later frame must fit that bitmap for reuse through inBitmap. frameIndex is reset so that
         * run decodes frame 0 for real, and any failure here is printed and the animation never
         * starts.
         */
        public final void start() {
            try {
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                String path = pathList.get(0);
                try (InputStream in = getContext().getAssets().open(path)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                bitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, Bitmap.Config.ARGB_8888);
                // later frames are decoded into the same bitmap
                options.inBitmap = bitmap;
                options.inJustDecodeBounds = false;
                frameIndex = 0;
                QsHelper.executeInWorkThread(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            // Goes through the list once and then stops; the bitmap keeps the last frame, so that
            // frame stays on screen.
            while (frameIndex < pathList.size()) {
                try {
                    long time0 = System.currentTimeMillis();
                    String path = pathList.get(frameIndex);
                    try (InputStream in = getContext().getAssets().open(path)) {
                        synchronized (SplashAnimView.this) {
                            BitmapFactory.decodeStream(in, null, options);
                        }
                    }
                    postInvalidate();
                    frameIndex++;
                    long time1 = System.currentTimeMillis();
                    // Pacing example: a 30 ms decode leaves 80 - 30 = 50 ms of sleep, while a
                    // decode of 80 ms or more skips the sleep.
                    if (time1 - time0 < DURATION) {
                        SystemClock.sleep(DURATION - time1 + time0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Skipping the frame that failed keeps the loop moving, so it still ends.
                    frameIndex++;
                }
            }
        }
    }


    public SplashAnimView(Context context) {
        super(context);
        init();
    }

    public SplashAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplashAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SplashAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        rectF = new RectF();
        frameRunnable = new FrameRunnable();
        try {
            String[] files = getContext().getAssets().list(SplashAnimView.ASSETS_DIR_PATH);
            if (files == null || files.length == 0) return;
            pathList.clear();
            for (String fileName : files) {
                pathList.add(SplashAnimView.ASSETS_DIR_PATH + "/" + fileName);
            }
            // Frames play in the string order of their file names, so 10.png would come before
            // 2.png.
            Collections.sort(pathList);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap != null) {
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            // The scale is the larger of the width and height ratios, so the image covers the view
            // and the excess is cropped. Example: a 1080x1920 view and a 540x1280 frame give
            // ratios 2.0 and 1.5, so rate is 2.0, the image becomes 1080x2560, and the rect runs
            // from -320 to 2240 vertically, cropping 320 px at the top and bottom.
            float rate = 1.0f * viewWidth / bitmap.getWidth() > 1.0f * viewHeight / bitmap.getHeight() ? 1.0f * viewWidth / bitmap.getWidth() : 1.0f * viewHeight / bitmap.getHeight();
            float width = rate * bitmap.getWidth();
            float height = rate * bitmap.getHeight();
            rectF.set(viewWidth / 2 - width / 2, viewHeight / 2 - height / 2, viewWidth / 2 + width / 2, viewHeight / 2 + height / 2);
            synchronized (this) {
                canvas.drawBitmap(bitmap, null, rectF, null);
            }
        }
    }

    public void start() {
        if (pathList.size() == 0) return;
        // Posting moves the bitmap setup onto the UI thread, and the empty check above keeps
        // pathList.get(0) in FrameRunnable.start from failing when there are no frames.
        post(() -> frameRunnable.start());
    }
}
