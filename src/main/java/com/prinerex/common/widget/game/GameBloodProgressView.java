/*
 * Draws a life bar: a dark rounded track across the whole view, with a red rounded bar over it
 * whose width is the progress share of the view's width. The setters clamp their values and
 * redraw, and the bar starts full at 100 of 100.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The player's blood (life) in a game: a bar filled red in the share progress / max.
 */
public class GameBloodProgressView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress = 100;

    public GameBloodProgressView(Context context) {
        this(context, null);
    }

    public GameBloodProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameBloodProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backPaint.setColor(Color.parseColor("#464646"));
        barPaint.setColor(Color.parseColor("#E53935"));
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // max stays at least 1, so the division in onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..max using the max set at this moment, so setMax should come before
        // setProgress.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public void release() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height gives both bars round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backPaint);
        // For example, progress 30 of max 120 on a 400 px wide view fills 100 px.
        rect.right = getWidth() * (float) progress / max;
        canvas.drawRoundRect(rect, radius, radius, barPaint);
    }
}
