/*
 * Draws a round button whose face follows a flag the caller sets: setPlaying and setEnabled both
 * repaint, and setViewSize overrides measurement with a fixed size. onDraw works every shape out
 * from the view's current size, so the sign always scales with the circle.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round music button of the writing and replay screens: a triangle while the music is
 * stopped, two bars while it plays; greyed when disabled. Its screen tells it the state.
 */
public class AudioPlayButton extends View {
    /**
     * Its colour is chosen on each draw from the enabled state, red when enabled and light grey
     * when not.
     */
    private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sign   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean playing;
    private int viewWidth, viewHeight;

    public AudioPlayButton(Context context) {
        this(context, null);
    }

    public AudioPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the view take touches as a button does, from construction on.
        setClickable(true);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        invalidate();
    }

    /** A fixed size in pixels, instead of what the layout gives. */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        requestLayout();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes must be positive; setViewSize(120, 0), for example, leaves the size to the
        // layout.
        if (viewWidth > 0 && viewHeight > 0) {
            setMeasuredDimension(viewWidth, viewHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side, so a 200×120 view gets a circle of radius 60
        // centred at (100, 60).
        float r = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        circle.setColor(isEnabled() ? Color.parseColor("#C0392B") : Color.LTGRAY);
        sign.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r, circle);
        // With r = 60, s = 27: each pause bar is 54 tall, the left one spanning cx−21.6 to
        // cx−6.75.
        float s = r * 0.45f;
        if (playing) {
            canvas.drawRect(cx - s * 0.8f, cy - s, cx - s * 0.25f, cy + s, sign);
            canvas.drawRect(cx + s * 0.25f, cy - s, cx + s * 0.8f, cy + s, sign);
        } else {
            // A right-pointing triangle, 2s tall, from cx−0.6s to cx+s, built anew on each draw.
            Path p = new Path();
            p.moveTo(cx - s * 0.6f, cy - s);
            p.lineTo(cx + s, cy);
            p.lineTo(cx - s * 0.6f, cy + s);
            p.close();
            canvas.drawPath(p, sign);
        }
    }
}
