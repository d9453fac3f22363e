/*
 * Draws a pulsing ring behind the ink icon. start() stamps a start time and onDraw keeps asking
 * for the next frame until release() clears it. Each frame takes its phase from the time passed
 * within a one-second period.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The glow behind the ink icon when the ink plate is ready: a ring that swells and fades, again
 * and again, until it is released.
 */
public class GameInkIconBG extends View {
    private static final long PERIOD = 1000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means the ring is stopped; onDraw draws nothing while it is negative.
     */
    private long startTime = -1;

    public GameInkIconBG(Context context) {
        this(context, null);
    }

    public GameInkIconBG(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameInkIconBG(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFFC410);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public void start() {
        startTime = System.currentTimeMillis();
        invalidate();
    }

    public void release() {
        startTime = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startTime < 0) return;
        // The phase t runs from 0 to just under 1 in each period; at 500 ms past start it is 0.5.
        float t = ((System.currentTimeMillis() - startTime) % PERIOD) / (float) PERIOD;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setAlpha((int) (255 * (1 - t)));
        // The radius grows from 0.6 to 1.0 of half the smaller side, less half the 6-pixel stroke
        // so the ring stays inside the view. For a 200×100 view at t = 0.5, that is 50 × 0.8 − 3 =
        // 37, with alpha 127.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * (0.6f + 0.4f * t) - 3, paint);
        // Asking for the next frame here keeps the pulse running until release() makes onDraw
        // return early.
        postInvalidateOnAnimation();
    }
}
