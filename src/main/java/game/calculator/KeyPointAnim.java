/*
 * Animates one tap target: a negative frame counter delays the start, then a spin bitmap scales in
 * with overshoot over 30 frames and keeps spinning until a touch lands within touchRadius or
 * checkMissKeyPoint marks it missed. drawNextFrame is called once per frame and chooses the
 * drawing by state. A hit plays the frame drawables and a miss plays the bomb bitmap fading and
 * sliding down, each for frameCount frames. needDrawAnim and needDrawBombAnim report whether more
 * frames remain. reset restores the delay and the untouched state.
 */
package game.calculator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

import com.prinerex.common.widget.game.GameGuideKeyPointParent;

public class KeyPointAnim implements GameGuideKeyPointParent {
    public final int      startOffset; // 动画开始延迟（每单位 5 帧）
    public final int      touchRadius;
    public final int      centerX;
    public final int      centerY;
    public Paint          paint;
    public Bitmap         compositeBitmap;
    public Bitmap         spinBitmap;
    public Drawable[]     frames;
    public Matrix         spinMatrix;
    public Interpolator   interpolator;
    public int            spinCenterX;
    public int            spinCenterY;
    public int            frameCount;
    /**
     * From 0 to 29 this counts the appear phase; from 30 on, frame 30+i is step i of the hit or
     * miss animation.
     */
    public int            frame;
    public int            state;     // 0:未触发  1:已触发  2:错过
    public boolean        spinEnabled;
    private static final  int       COMPOSITE_FRAMES = 30; // 合成动画帧数
    private static final  int       SPIN_SPEED       = 4;  // 旋转初始转速（作用于spin ）

    public KeyPointAnim(int startOffset, int centerX, int centerY, int touchRadius) {
        this.startOffset = startOffset;
        this.centerX = centerX;
        this.centerY = centerY;
        // Tension 2 makes the interpolated scale rise past 1 before settling at 1, so the spin
        // bitmap briefly grows beyond full size.
        interpolator = new OvershootInterpolator(2);
        this.touchRadius = touchRadius;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        // Example: startOffset 2 gives frame -10, so the first 10 calls to drawNextFrame draw
        // nothing.
        frame = -startOffset * 5;
    }

    /**
     * 绘制旋转缩放的出现动画
     */
    public final void compositeSpinBitmap(Canvas canvas, float progress, int frame) {
        // The matrix is rebuilt on each call: rotate 4 degrees per frame and scale about the
        // bitmap's centre, then move that centre onto the key point; at frame 15, progress is 0.5
        // and the rotation is 60 degrees.
        if (spinEnabled) {
            if (null == spinMatrix) {
                spinMatrix = new Matrix();
            } else {
                spinMatrix.reset();
            }
            float pow = interpolator.getInterpolation(progress);
            spinMatrix.postRotate(SPIN_SPEED * frame, spinCenterX, spinCenterY);
            spinMatrix.postScale(pow, pow, spinCenterX, spinCenterY);
            spinMatrix.postTranslate(centerX - spinCenterX, centerY - spinCenterY);
            // With a null canvas the matrix is still updated, so the later spin continues from it.
            if (null != canvas) {
                canvas.drawBitmap(spinBitmap, spinMatrix, null);
            }
        }
    }

    /**
     * 错过时的淡出下移动画
     */
    public final void drawFadingBomb(Canvas canvas, float progress) {
        int width = compositeBitmap.getWidth();
        int height = compositeBitmap.getHeight();
        int dis = 100;      // 错过动画向下位移距离（单位px）
        // Alpha falls from 255 towards 0 while the bitmap moves down by up to 100px; progress 0.5
        // gives alpha 127 and a 50px drop.
        paint.setAlpha((int) (255 * (1 - progress)));
        canvas.drawBitmap(compositeBitmap, centerX - width / 2f, centerY + progress * dis - height / 2f, paint);
    }

    public final void drawFrame(Canvas canvas, int frame) {
        if (null == canvas) return;
        // Negative indices and indices past the array draw nothing.
        if (frame <= -1) return;
        if (frame < frames.length) {
            Drawable drawable = frames[frame];
            int left = centerX - drawable.getIntrinsicWidth() / 2;
            // 67% of the drawable's height sits above centerY, so a 300px-high image starts 201px
            // above the point.
            int top = (int) (centerY - drawable.getIntrinsicHeight() * 0.67f);
            drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
    }

    /**
     * 绘制默认旋转动画(绕中心点转动)
     */
    public final void drawDefaultSpin(Canvas canvas) {
        // The matrix is kept between calls, so each call adds 4 degrees on top of the matrix left
        // by the last appear frame, including its scale.
        if (spinEnabled) {
            if (null == spinMatrix) {
                spinMatrix = new Matrix();
                spinMatrix.setTranslate(centerX - spinCenterX, centerY - spinCenterY);
            }
            // After the translation the bitmap's centre is at (centerX, centerY), so the rotation
            // pivots there.
            spinMatrix.postRotate(SPIN_SPEED, centerX, centerY);
            if (null != canvas) {
                canvas.drawBitmap(spinBitmap, spinMatrix, null);
            }
        }
    }

    @Override public int getKeyPointSize() {
        return 1;
    }

    @Override public int getTriggeredKeyPointSize() {
        return isTriggered() ? 1 : 0;
    }

    /**
     * Any untriggered state becomes missed; a triggered point stays triggered.
     */
    @Override public void checkMissKeyPoint() {
        boolean triggered = isTriggered();
        if (!triggered) state = 2;
    }

    @Override public boolean checkTouchPosition(float x, float y) {
        // Hit or missed points reject all further touches.
        if (state != 0) return false;
        // The hit test is strict: with centre (100,100) and radius 50, a touch at (130,140) is
        // exactly 50 away and misses.
        float disX = (centerX - x) * (centerX - x);
        float disY = (centerY - y) * (centerY - y);
        double dis = Math.sqrt(disX + disY);
        if (dis < touchRadius) {
            state = 1;
            return true;
        }
        return false;
    }

    @Override public void drawNextFrame(Canvas canvas) {
        if (frame < 0) {
            frame++;
            return;
        }

        switch (state) {
            case 0:
                // Once frame reaches 30 it stops advancing, and the default spin repeats for as
                // long as the point stays untriggered.
                if (frame < COMPOSITE_FRAMES) {
                    compositeSpinBitmap(canvas, (float) frame / COMPOSITE_FRAMES, frame);
                    frame++;
                } else {
                    drawDefaultSpin(canvas);
                }
                break;
            case 1:
                if (frame < frameCount + COMPOSITE_FRAMES) {
                    // A hit during the appear phase cuts that phase short: a tap at frame 12 jumps
                    // to 30 and draws frame drawable 0.
                    if (frame < COMPOSITE_FRAMES) frame = COMPOSITE_FRAMES;
                    drawFrame(canvas, frame - COMPOSITE_FRAMES);
                    frame++;
                }
                break;
            case 2:
                if (frame < frameCount + COMPOSITE_FRAMES) {
                    if (frame < COMPOSITE_FRAMES) frame = COMPOSITE_FRAMES;
                    // Progress runs from 0 to (frameCount-1)/frameCount, for example 0 to 0.9 when
                    // frameCount is 10. Because frameCount comes from the frame drawables, the
                    // miss lasts as long as the hit animation.
                    drawFadingBomb(canvas, (frame - COMPOSITE_FRAMES) * 1.0f / frameCount);
                    frame++;
                }
                break;
        }
    }

    @Override public boolean needDrawAnim() {
        // An untriggered point always needs drawing because its spin never ends.
        return state == 0 || frame < frameCount + COMPOSITE_FRAMES;
    }

    @Override public boolean needDrawBombAnim() {
        return state != 0 && frame < frameCount + COMPOSITE_FRAMES;
    }

    @Override public void reset() {
        // Nulling the matrix makes the next appear phase build a new one; the frames and bitmaps
        // are kept.
        frame = -startOffset * 5;
        state = 0;
        spinMatrix = null;
    }

    public boolean isTriggered() {
        return state == 1;
    }

    /**
     * 设置触发后的帧动画
     */
    public void setFrames(Drawable[] frames) {
        this.frames = frames;
        this.frameCount = frames.length;
    }

    /**
     * bomb动画
     */
    public void setBombBitmap(Bitmap compositeBitmap) {
        this.compositeBitmap = compositeBitmap;
    }

    public void setSpinBitmap(Bitmap spinBitmap) {
        this.spinBitmap = spinBitmap;
        // Integer halves of the bitmap size serve as the pivot for rotation and scaling.
        this.spinCenterX = spinBitmap.getWidth() / 2;
        this.spinCenterY = spinBitmap.getHeight() / 2;
    }

    public void setSpinEnabled(boolean spinEnabled) {
        this.spinEnabled = spinEnabled;
    }
}
