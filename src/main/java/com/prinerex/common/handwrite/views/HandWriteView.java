/*
 * A custom Android view that hands all drawing, touch input, playback and brush settings to a
 * single HandWriteLogic, which init creates with the view itself as host. Each constructor calls
 * init, so the logic exists before any other method runs. Touch events and replayed points both
 * end in the logic, and the logic calls back through IWriteView to redraw, post work or vibrate.
 * Getters and setters pass straight through, and a few rename the logic's terms: playback maps to
 * frozen, press type maps to brush alpha, and completion maps to idle.
 */
package com.prinerex.common.handwrite.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.garletix.annotation.QsNotProguard;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.handwrite.brush.DrawParams;
import app.handwrite.stroke.HandWriteLogic;

import java.io.File;

public class HandWriteView extends View implements IWriteView, QsNotProguard {
    /**
     * Brush type ids for setBrushType, which HandWriteBrush.create maps to a brush class; the
     * numbers are not contiguous.
     */
    public static final int TYPE_QIAN_BI = 0;        //铅笔
    public static final int TYPE_GANG_BI = 1;        //钢笔
    public static final int TYPE_MAO_BI = 2;        //毛笔
    public static final int TYPE_LANG_HAO = 3;         // 狼毫
    public static final int TYPE_YANG_HAO = 4;        // 羊毫

    public static final int TYPE_NEW_LANG_HAO = 9;         // 新狼毫
    public static final int TYPE_NEW_YANG_HAO = 10;        // 新羊毫


    public static final int TYPE_LA_SI = 11;                // 拉丝笔
    public static final int TYPE_XIU_LI = 7;                    // 秀丽笔
    /**
     * TYPE_DEFAULT has the same value 7 as TYPE_XIU_LI, so both select the same brush.
     */
    public static final int TYPE_DEFAULT = 7;

    public static final int TYPE_DIY = 100;

    /**
     * Values for setPressType; PRESS_TYPE_SPEED has the same value 0 as PRESS_TYPE_DEFAULT, so the
     * two cannot be told apart.
     */
    public static final int PRESS_TYPE_DEFAULT = 0;
    public static final int PRESS_TYPE_PRESSURE = 1;
    public static final int PRESS_TYPE_SPEED = 0;
    public static final int PRESS_TYPE_PRESSURE_AND_SPEED = 2;

    /**
     * All recommended sizes fall inside the 5 to 30 clamp in setBrushSize; the default is the
     * middle entry, 20.
     */
    public static final int[] BRUSH_SIZE_RECOMMEND = new int[]{12, 16, 20, 24, 28};
    public static final int BRUSH_SIZE_DEFAULT = BRUSH_SIZE_RECOMMEND[2];


    /**
     * Holds all drawing state; it is non-null once any constructor has returned.
     */
    private HandWriteLogic writeLogic;
    /**
     * Fetched lazily on the first vibration, then cached.
     */
    private Vibrator vibrator;

    public HandWriteView(Context context) {
        super(context);
        init();
    }

    public HandWriteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HandWriteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        writeLogic = new HandWriteLogic(this);
    }


    public void cleanUpImage() {
        writeLogic.cleanUpImage();
    }

    public int getBrushColor() {
        return writeLogic.getBrushColor();
    }

    public int getBrushSize() {
        // Narrowed to int, so any fractional part of the logic's size is dropped.
        return (int) writeLogic.getBrushSize();
    }

    public int getBrushType() {
        return writeLogic.getBrushType();
    }

    public int getPressType() {
        // Reads back the brush alpha, which is the same value setPressType stores.
        return writeLogic.getBrushAlpha();
    }

    public int getStrokeCount() {
        return writeLogic.getStrokeCount();
    }

    public Bitmap getWriteBitmap() {
        return writeLogic.getStrokeBitmap();
    }

    public boolean isAutoSaveStrokeImage() {
        return writeLogic.isSaveEnabled();
    }

    public boolean isPlayback() {
        return writeLogic.isFrozen();
    }

    public boolean isShowImage() {
        return writeLogic.isShowingImage();
    }

    public boolean isWriteEnable() {
        return writeLogic.isTouchEnabled();
    }

    public boolean isWrittenComplete() {
        return writeLogic.isIdle();
    }


    @Override
    public void onDraw(Canvas canvas) {
        writeLogic.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the raw measure specs to the logic before the default measuring records the view
        // size.
        writeLogic.onSizeChanged(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPlaybackOnce(int action, long timestamp, float x, float y, float pressure) {
        // Replayed points carry their recorded timestamp and pressure and go to addStrokePoint,
        // not through touch handling.
        writeLogic.addStrokePoint(action, timestamp, x, y, pressure);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch uses System.nanoTime as its timestamp and a fixed pressure of 1.0. The
        // boolean returned tells Android whether the event was consumed.
        return writeLogic.handleTouch(event.getAction(), System.nanoTime(), event.getX(), event.getY(), 1.0F);
    }

    public void release() {
        writeLogic.release();
    }

    public boolean reset() {
        return writeLogic.resetStrokes();
    }

    public void setAutoSaveStrokeImage(boolean enable) {
        writeLogic.setSaveEnabled(enable);
    }

    public void setBrushColor(int color) {
        writeLogic.setBrushColor(color);
    }

    public void setBrushParams(DrawParams drawParams) {
        writeLogic.setBrushStyle(drawParams);
    }

    public void setBrushSize(int brushSize) {
        // Clamps the size to the range 5 to 30: 40 becomes 30, 3 becomes 5, and 12 passes
        // unchanged.
        writeLogic.setBrushSize(brushSize > 30 ? 30.0F : Math.max(brushSize, 5));
    }

    public void setBrushType(int type) {
        writeLogic.setBrushType(type);
    }

    public void setDebug(boolean debug) {
        writeLogic.setShowDebugInfo(debug);
    }

    public void setIsPlayback(boolean playback) {
        writeLogic.setFrozen(playback);
    }

    public void setOnHandWriteListener(HandWriteCallback handWriteListener) {
        writeLogic.setCallback(handWriteListener);
    }

    public void setPressType(int pressType) {
        writeLogic.setBrushAlpha(pressType);
    }

    public void setWriteEnable(boolean enable) {
        writeLogic.setTouchEnabled(enable);
    }

    public void showImage(File file) {
        writeLogic.showImage(file);
    }

    public boolean stepBack() {
        return writeLogic.stepBack();
    }


    @Override public void showAnimate(float centerX, float centerY, float brush_size, int priority) {

    }

    @Override public void dismissAnimate(int duration) {

    }

    @Override public void startAnimate(float speed) {

    }

    @Override public void vibrate(long duration) {
        // Moves the vibration request onto a worker thread so the caller does not wait on the
        // system service.
        QsThreadPollHelper.runOnWorkThread(() -> doVibrate(duration));
    }

    private void doVibrate(long duration) {
        // The vibrator service is looked up only while none is cached and a context exists.
        if (vibrator == null && getContext() != null) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }
        // When no vibrator could be obtained the request does nothing.
        if (vibrator != null) vibrator.vibrate(duration);
    }
}
