/*
 * Draws a scan line that moves up and down over the camera frame on its own background thread.
 * startRun sets the range and starts the thread once. The thread moves the line every frame while
 * running is set, suspend is off and the surface exists, clearing the canvas each time so only one
 * line shows. The surface callbacks set surfaceReady, and detaching from the window ends the loop.
 */
package com.prinerex.practice.write.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 拍照扫描时在取景框上来回移动的扫描线，画在自己的线程里。
 */
public class CameraScanAnim extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private static final int STEP = 6;
    private static final int FRAME_MILLIS = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * volatile because the UI thread writes these flags and the drawing thread reads them.
     */
    private volatile boolean running;
    private volatile boolean suspend;
    private volatile boolean surfaceReady;
    private int     lineWidth;
    private int     travel;
    private int     position;
    /**
     * The loop compares itself with this field, so an older thread whose place was taken by a
     * newer start stops.
     */
    private volatile Thread thread;

    public CameraScanAnim(Context context) {
        this(context, null);
    }

    public CameraScanAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        paint.setColor(Color.parseColor("#3FD29B"));
        paint.setStrokeWidth(4);
    }

    /** 扫描线的宽度 */
    public void initAnim(int width) {
        lineWidth = width;
    }

    /** 扫描线在 0..height 之间来回走 */
    public void startRun(int height) {
        // At least 1, so the bounce test still has a range when height is 0.
        travel = Math.max(1, height);
        position = 0;
        suspend = false;
        // A second call while running only resets the range and position and resumes. It starts no
        // new thread.
        if (running) return;
        running = true;
        thread = new Thread(this, "CameraScanAnim");
        thread.start();
    }

    public void SetSuspend(boolean suspend) {
        this.suspend = suspend;
    }

    public void SetRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        int direction = 1;
        while (running && thread == Thread.currentThread()) {
            if (!suspend && surfaceReady) {
                position += direction * STEP;
                // Direction flips once position reaches either end. With travel 100 the line goes
                // 6, 12 … 96, 102, then 96 … 6, 0, then up again, so it can pass travel by up to
                // STEP - 1.
                if (position >= travel || position <= 0) direction = -direction;
                SurfaceHolder holder = getHolder();
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    try {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        // A lineWidth of 0, as when initAnim was never called, draws across the
                        // full canvas.
                        int width = lineWidth > 0 ? lineWidth : canvas.getWidth();
                        canvas.drawLine(0, position, width, position, paint);
                    } finally {
                        // In finally so the canvas is posted and unlocked even if drawing throws.
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                // An interrupt ends the loop at once.
                return;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop sees this within one frame and the thread exits after its current sleep.
        running = false;
        super.onDetachedFromWindow();
    }
}
