/*
 * Draws progress as a light grey full ring with a red arc over it, starting at the top and
 * sweeping clockwise in proportion to mProgress (0 to 100).
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress (0 to 100), as the top progress dialog shows it.
 */
public class RoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public synchronized void setProgress(int progress) {
        // Values are clamped to 0–100. postInvalidate lets this be called from any thread.
        mProgress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the smaller side, but never under 2. A 120 px view gets 10,
        // and its oval runs from 10 to 110, so the stroke stays inside the view.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.rgb(0xD0, 0x40, 0x30));
        // -90 degrees is the top. Progress 25 sweeps 360 × 25 / 100 = 90 degrees, a quarter of the
        // ring.
        canvas.drawArc(mOval, -90, 360f * getProgress() / 100, false, mPaint);
    }
}
