/*
 * Draws one level marker on a level route: a tag bitmap made from the level's images and number
 * text, three bitmaps along the bottom chosen by star count, and optional music, bobbing and
 * unlock frame animations. setData only stores the LevelPath. update, or attaching to a window,
 * rebuilds paths, sizes the view from its bitmaps, renders the tag offscreen and positions the
 * view. start plays a one-time drop-in fade when the data asks for it, then hands off to the
 * bobbing loop. The three Runnable inner classes share the view's frame indices and offsets and
 * repeat by posting themselves to the view's queue.
 */
package com.prinerex.common.widget.level;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.garletix.qsbase.common.log.L;

import app.level.LevelPath;

import java.util.Random;

public class LevelItemView extends View {
    private LevelPath data;
    /**
     * Frame indices advanced by the runnables; unlockFrameIndex is -1 whenever no unlock animation
     * runs. musicBitmapHeight is the height of the first ratingBitmaps frame and stays zero until
     * data supplies one.
     */
    private int shadowFrameIndex, unlockFrameIndex, musicFrameIndex, musicBitmapHeight;
    /**
     * Bob offset, stepped by one pixel between 0 and about animMaxOffsetY; it is subtracted from
     * draw y, so the tag rises as it grows.
     */
    private float animOffsetY;
    private Bitmap tagBitmap;

    /**
     * baseX is the view's horizontal centre; baseY is the bottom of the pointBitmap slot, where
     * number frames are centred.
     */
    private float baseX, baseY;
    private float viewWidth, viewHeight;
    /**
     * Pixel sizes set from display density in init, e.g. at density 3 both margins are 15 px and
     * the bob range is 18 px.
     */
    private float density, starTopMargin, animMaxOffsetY, musicMargin;

    private TagAnimRunnable tagAnimRunnable;

    private boolean showInitAnim;   //true while the init fade-in animation runs
    /**
     * Eased fade-in progress from 0 to 1, used both as alpha and to shrink the drop offset.
     */
    private float initAnimRatio;
    /**
     * Lets the fade-in play once until resetInitAnimHistory clears it.
     */
    private boolean hasShowInitAnim;
    /**
     * Pixels the tag starts above its rest position during the fade-in; chosen at random on each
     * start.
     */
    private int initAnimDistance;
    private Paint paint;
    /**
     * Bound to tagBitmap when that bitmap is created and reused with it afterwards.
     */
    private Canvas canvas;
    private boolean showMusicAnim;  //show music icon's anim

    public LevelItemView(Context context) {
        super(context);
        init();
    }

    public LevelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LevelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        unlockFrameIndex = -1;
        density = getResources().getDisplayMetrics().density;
        starTopMargin = density * 5;
        musicMargin = density * 5;
        animMaxOffsetY = density * 6;
        paint = new Paint();
    }

    /**
     * Stacks "关", "卡" and the 1-based level number, each centred horizontally from widths in the
     * data (digitWidths entries 10 and 11 for the two characters). Rows are vGap apart, the middle
     * one at half height, all lifted by lineWidth; levelId 0 prints "1".
     */
    private void drawText(Canvas canvas, LevelPath data) {
        float w = canvas.getWidth();
        float h = canvas.getHeight() - density * 5;
        float vGap = (canvas.getHeight() - density * 15) / 3;
        float kx = (w - data.digitWidths[10]) / 2;
        float h2 = h / 2;
        canvas.drawText("关", kx, h2 - vGap - data.lineWidth, data.paint);
        float kx2 = (w - data.digitWidths[11]) / 2;
        canvas.drawText("卡", kx2, h2 - data.lineWidth, data.paint);
        float x = (w - data.getNumberWidth(data.levelId + 1)) / 2;
        canvas.drawText(String.valueOf(data.levelId + 1), x, h2 + vGap - data.lineWidth, data.paint);
    }

    /**
     * Shadowed levels draw startBitmap, then text; others draw pointBitmap and text, with
     * endBitmap on top while the level is locked.
     */
    private void initTagBitmap(final LevelPath data) {
        if (L.isEnable()) L.i("LevelItemView", "initTagBitmap.....");
        if (data == null) return;
        if (tagBitmap == null) {
            // The bitmap is created once, sized from the first data's startBitmap. Later calls
            // clear its pixels and draw the tag again.
            tagBitmap = Bitmap.createBitmap(data.startBitmap.getWidth(), data.startBitmap.getHeight(), data.startBitmap.getConfig());
            canvas = new Canvas(tagBitmap);
        }
        // The bitmap is reused, so the previous tag must be cleared first.
        tagBitmap.eraseColor(Color.TRANSPARENT);
        if (data.showShadow) {
            canvas.drawBitmap(data.startBitmap, 0, 0, null);
            drawText(canvas, data);
        } else {
            canvas.drawBitmap(data.pointBitmap, 0, 0, null);
            drawText(canvas, data);
            if (!data.levelInfo.unlocked) {
                canvas.drawBitmap(data.endBitmap, 0, 0, null);
            }
        }
    }

    /**
     * Returns until updateDataInner has set viewWidth. Centres the view on data.startX and lifts
     * it so the tag, drawn at y = animMaxOffsetY + musicBitmapHeight + musicMargin with
     * startBitmap's height, ends at data.startY.
     */
    private void setViewPosition() {
        if (viewWidth <= 0) {
            return;
        }
        if (data != null) {
            setX(data.startX - viewWidth / 2);
            setY(data.startY - data.startBitmap.getHeight() - animMaxOffsetY - musicBitmapHeight - musicMargin);
        }
    }

    /**
     * Only shadowed levels bob; for others any running loop is stopped.
     */
    private void startTagAnim(LevelPath data) {
        if (data == null) return;
        if (data.showShadow) {
            if (tagAnimRunnable == null) tagAnimRunnable = new TagAnimRunnable();
            tagAnimRunnable.start();
        } else if (tagAnimRunnable != null) {
            tagAnimRunnable.stop();
        }
    }

    /**
     * updateDataInner changes view state and calls requestLayout, so calls made off the main
     * thread are posted to the view's queue.
     */
    private void updateDataInUiThread() {
        boolean isFromUiThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (L.isEnable())
            L.i("LevelItemView", "updateDataInUiThread.....is from UI thread:" + isFromUiThread);
        if (isFromUiThread) {
            updateDataInner();
        } else {
            post(this::updateDataInner);
        }
    }

    /**
     * Order matters: musicBitmapHeight feeds the sizes, and the sizes must exist before
     * setViewPosition, which does nothing while viewWidth is 0. Example at density 2 with 40 px
     * lock bitmaps, a 100 px point bitmap and 30 px music frames: width 120, height
     * 100+40+12+10+30+10 = 202, baseY 30+10+12+100 = 152.
     */
    private void updateDataInner() {
        if (data == null) return;
        data.buildPaths();
        if (data.ratingBitmaps != null && data.ratingBitmaps.length > 0) {
            musicBitmapHeight = data.ratingBitmaps[0].getHeight();
        }

        // Three lock-sized slots sit side by side along the bottom, so the width fits exactly
        // three.
        viewWidth = data.lockBitmap.getWidth() * 3;
        viewHeight = data.pointBitmap.getHeight() + data.lockBitmap.getHeight() + animMaxOffsetY + starTopMargin + musicBitmapHeight + musicMargin;
        baseX = viewWidth * 0.5f;
        baseY = musicBitmapHeight + musicMargin + animMaxOffsetY + data.pointBitmap.getHeight();

        initTagBitmap(data);
        setViewPosition();
        requestLayout();
        invalidate();
    }

    public LevelPath getData() {
        return data;
    }

    /**
     * Builds the layout on attach, so the view is sized even if update was never called.
     */
    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateDataInner();
    }

    /**
     * While the fade-in runs, tag and stars share a paint whose alpha follows the ratio, and the
     * tag sits initAnimDistance*(1-ratio) above rest: ratio 0.5 with distance 60 draws it 30 px
     * high.
     */
    @Override public void onDraw(Canvas canvas) {
        if (getAlpha() <= 0) return;
        if (data == null || tagBitmap == null) return;
        if (showInitAnim) {
            paint.setAlpha((int) (255 * initAnimRatio));
            canvas.drawBitmap(tagBitmap, baseX - tagBitmap.getWidth() / 2f, animMaxOffsetY + musicBitmapHeight + musicMargin - initAnimDistance * (1 - initAnimRatio), paint);

            // Slot i shows lockBitmap when starCount > i, else passBitmap; starCount 2 gives lock,
            // lock, pass from left to right.
            if (data.showStart && data.levelInfo.unlocked) {
                canvas.drawBitmap(data.levelInfo.starCount > 0 ? data.lockBitmap : data.passBitmap, 0, getHeight() - data.lockBitmap.getHeight(), paint);
                canvas.drawBitmap(data.levelInfo.starCount > 1 ? data.lockBitmap : data.passBitmap, data.lockBitmap.getWidth(), getHeight() - data.lockBitmap.getHeight(), paint);
                canvas.drawBitmap(data.levelInfo.starCount > 2 ? data.lockBitmap : data.passBitmap, data.lockBitmap.getWidth() * 2, getHeight() - data.lockBitmap.getHeight(), paint);
            }
        } else {
            if (data.showShadow) {
                // The music frame rises with the bob, the number frame stays centred on baseY, and
                // the tag moves up by animOffsetY.
                if (showMusicAnim && data.ratingBitmaps != null) {
                    canvas.drawBitmap(data.ratingBitmaps[musicFrameIndex], baseX - data.ratingBitmaps[musicFrameIndex].getWidth() / 2f, animMaxOffsetY - animOffsetY, null);
                }
                if (data.numberBitmaps != null) {
                    canvas.drawBitmap(data.numberBitmaps[shadowFrameIndex], baseX - data.numberBitmaps[shadowFrameIndex].getWidth() / 2f, baseY - data.numberBitmaps[shadowFrameIndex].getHeight() / 2f, null);
                }
                canvas.drawBitmap(tagBitmap, baseX - tagBitmap.getWidth() / 2f, animMaxOffsetY - animOffsetY + musicBitmapHeight + musicMargin, null);
            } else {
                canvas.drawBitmap(tagBitmap, baseX - tagBitmap.getWidth() / 2f, animMaxOffsetY + musicBitmapHeight + musicMargin, null);
            }

            if (data.showStart && data.levelInfo.unlocked) {
                canvas.drawBitmap(data.levelInfo.starCount > 0 ? data.lockBitmap : data.passBitmap, 0, getHeight() - data.lockBitmap.getHeight(), null);
                canvas.drawBitmap(data.levelInfo.starCount > 1 ? data.lockBitmap : data.passBitmap, data.lockBitmap.getWidth(), getHeight() - data.lockBitmap.getHeight(), null);
                canvas.drawBitmap(data.levelInfo.starCount > 2 ? data.lockBitmap : data.passBitmap, data.lockBitmap.getWidth() * 2, getHeight() - data.lockBitmap.getHeight(), null);
            }

            // The bounds check keeps a stale index from reading past a shorter icon array.
            if (unlockFrameIndex > -1 && data.iconBitmaps != null && unlockFrameIndex < data.iconBitmaps.length) {
                canvas.drawBitmap(data.iconBitmaps[unlockFrameIndex], baseX - data.iconBitmaps[unlockFrameIndex].getWidth() / 2f, animMaxOffsetY + musicBitmapHeight + musicMargin, null);
            }
        }
    }

    @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Ignores the parent's constraints and forces the size from updateDataInner, which is zero
     * before data is processed.
     */
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) viewWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) viewHeight, MeasureSpec.EXACTLY));
    }

    public void resetInitAnimHistory() {
        hasShowInitAnim = false;
    }

    /**
     * Nothing is redrawn until update, unlock or attachment.
     */
    public void setData(LevelPath data) {
        this.data = data;
    }

    public void start() {
        if (data == null) return;
        if (L.isEnable())
            L.i("LevelItemView", "start......index:" + data.levelId + ", id:" + data.levelInfo.levelId + ", showInitAnim:" + data.showEnd);

        // initAnimDistance runs from 20 dp to just under 70 dp; at density 2 that is 40 plus 0 to
        // 99 px.
        if (data.showEnd && !hasShowInitAnim) {
            hasShowInitAnim = true;
            showInitAnim = true;
            float density = getResources().getDisplayMetrics().density;
            initAnimDistance = (int) (20 * density + (new Random()).nextInt((int) (50 * density)));
            new InitAnimRunnable().start();
        } else {
            startTagAnim(data);
        }
    }

    /**
     * postInvalidate lets these be called from any thread.
     */
    public void startMusicAnim() {
        showMusicAnim = true;
        postInvalidate();
    }

    public void stopMusicAnim() {
        showMusicAnim = false;
        postInvalidate();
    }

    public void unlock(final LevelRouteView.RouteAnimCallback callback) {
        if (data == null) return;
        // With nothing to animate, the tag is refreshed and the callback fires at once; otherwise
        // UnlockAnimRunnable fires it at the end.
        if (data.levelInfo.unlocked || data.iconBitmaps == null || data.iconBitmaps.length == 0) {
            update();
            startTagAnim(data);
            if (callback != null) callback.onUnlockAnimComplete();
        } else {
            new UnlockAnimRunnable().start(callback);
        }
    }

    public void update() {
        updateDataInUiThread();
    }

    /**
     * Steps unlockFrameIndex toward the last icon frame every 30 ms (10 frames take about 270 ms).
     * It then resets the index, marks the level unlocked, rebuilds the tag without endBitmap and
     * starts bobbing before calling back.
     */
    public class UnlockAnimRunnable implements Runnable {
        public LevelRouteView.RouteAnimCallback callback;

        public void start(LevelRouteView.RouteAnimCallback callback) {
            this.callback = callback;
            unlockFrameIndex = 0;
            post(this);
        }

        @Override public void run() {
            if (unlockFrameIndex >= 0 && unlockFrameIndex < data.iconBitmaps.length - 1) {
                unlockFrameIndex++;
                invalidate();
                postDelayed(this, 30);
            } else {
                unlockFrameIndex = -1;
                data.levelInfo.unlocked = true;
                update();
                startTagAnim(data);

                if (callback != null) callback.onUnlockAnimComplete();
            }
        }
    }

    /**
     * Every 50 ms it moves animOffsetY one pixel toward the top of its range and back, cycles the
     * music frame and maps the offset to a number frame. During the fade-in it keeps posting but
     * changes nothing.
     */
    public class TagAnimRunnable implements Runnable {
        public boolean running, descending;

        public void stop() {
            running = false;
            // Drops the pending tick so the loop ends immediately.
            removeCallbacks(this);
        }

        public void start() {
            animOffsetY = 0;
            descending = false;
            // The phase resets on every call, but a running loop is not posted twice, which would
            // double its speed.
            if (running) return;
            running = true;
            post(this);
        }

        @Override public void run() {
            if (running) {
                if (!showInitAnim) {
                    if (descending) {
                        animOffsetY--;
                        if (animOffsetY <= 0) {
                            descending = false;
                        }
                    } else {
                        animOffsetY++;
                        if (animOffsetY >= animMaxOffsetY) {
                            descending = true;
                        }
                    }
                    if (data.ratingBitmaps != null) {
                        musicFrameIndex++;
                        if (musicFrameIndex >= data.ratingBitmaps.length) {
                            musicFrameIndex = 0;
                        }
                    }

                    if (data.numberBitmaps != null) {
                        // Each number frame covers an equal band of offset: range 12 with 4 frames
                        // gives rate 3, so offset 7 shows frame 2, and offset 12 gives 4, clamped
                        // to 3.
                        float rate = animMaxOffsetY / data.numberBitmaps.length;
                        shadowFrameIndex = (int) (animOffsetY / rate);
                        if (shadowFrameIndex < 0) {
                            shadowFrameIndex = 0;
                        } else if (shadowFrameIndex >= data.numberBitmaps.length) {
                            shadowFrameIndex = data.numberBitmaps.length - 1;
                        }
                    }
                    invalidate();
                }
                postDelayed(this, 50);
            }
        }
    }

    /**
     * Adds 0.02 per animation frame, so roughly 50 frames with decelerating easing, then starts
     * bobbing.
     */
    public class InitAnimRunnable implements Runnable {
        public final Interpolator interpolator = new DecelerateInterpolator(2f);
        public float progress;

        public void start() {
            progress = 0;
            showInitAnim = true;
            post(this);
        }

        @Override public void run() {
            if (progress < 1) {
                progress += 0.02f;
                initAnimRatio = interpolator.getInterpolation(progress);
                invalidate();
                postOnAnimation(this);
            } else {
                // Clearing showInitAnim switches onDraw back to the normal branch.
                initAnimRatio = 0;
                showInitAnim = false;
                invalidate();
                startTagAnim(data);
            }
        }
    }
}
