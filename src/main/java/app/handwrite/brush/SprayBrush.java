/*
 * Draws a spray stroke as clusters of random dots around points on the straight line between
 * successive touch points. drawStroke turns pen speed into a smoothed radius. From the second
 * point of a stroke on, it passes the previous and new point with both radii to drawSegment.
 * drawSegment fills a reused float buffer and draws each cluster with a single drawPoints call,
 * while setBrushSize sets dot size from the scale. The previous point, time and radius persist in
 * fields between calls.
 */
package app.handwrite.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.prinerex.common.handwrite.views.brush.HandWriteBrush;

import java.util.Random;

public class SprayBrush extends HandWriteBrush
{
    public final Paint mPaint;
    public final Random mRandom;
    /**
     * Flat x, y buffer for one cluster, room for 50 dots at first; drawSegment enlarges it when a
     * cluster needs more.
     */
    public float[] pts;
    public float preR;
    public float preX;
    public float preY;
    /**
     * Time of the previous point, in the units passed to drawStroke.
     */
    public long preZ;

    public SprayBrush(final int type) {
        super(type);
        this.mRandom = new Random(10L);
        this.pts = new float[100];
        (this.mPaint = new Paint()).setAntiAlias(true);
        this.mPaint.setDither(true);
        this.mPaint.setColor(Color.BLACK);
        this.mPaint.setStrokeJoin(Paint.Join.BEVEL);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mPaint.setStyle(Paint.Style.STROKE);
    }

    // Sprays random dots around points interpolated between the previous and the current touch point.
    public final void drawSegment(final Canvas canvas, final float x, final float preX, final float y, final float preY, final float radius, final float preRadius) {
        final float size = this.getBrushSize();
        final float scale = this.getScale();
        final float dx = x - preX;
        final float dy = y - preY;
        // One cluster per 4 px of Manhattan distance, at least 2.
        int steps = (int)(Math.abs(dx) + Math.abs(dy)) / 4;
        if (steps <= 2) {
            steps = 2;
        }
        float factor;
        // Radius factor by direction. Right and down by more than 3 px each gives 1.5, left by
        // more than 3 px with dy above -3 gives 0.75, and anything else gives 1.
        if (dx > 3.0f && dy > 3.0f) {
            factor = 1.5f;
        }
        else if (dx < -3.0f && dy > -3.0f) {
            factor = 0.75f;
        }
        else {
            factor = 1.0f;
        }
        final float spread = 13.0f * scale;
        // Fewer dots when points are far apart: size 10 and distance 16 give 90 / (√10 + 1) ≈
        // 21.6, so 21 dots and 42 buffer values. There are never fewer than 5.
        int dots = (int)((size * 6.0f + 30.0f) / ((float)Math.sqrt(this.distance(x, y, preX, preY) / 1.6f) + 1.0f));
        if (dots < 5) {
            dots = 5;
        }
        final int count = dots * 2;
        if (count > this.pts.length) {
            this.pts = new float[count];
        }
        for (int i = 0; i < steps; ++i) {
            // t runs from 1/steps to 1, so clusters end exactly on the new point and none sits on
            // the previous one.
            final float t = (i + 1.0f) / steps;
            final float centerX = preX - (preX - x) * t;
            final float centerY = preY - (preY - y) * t;
            final float stepRadius = (preRadius - (preRadius - radius) * t) * factor;
            for (int dot = 0; dot < dots; ++dot) {
                float offsetX;
                float offsetY;
                // About 30% of dots fall in the right half of a disc of radius spread, with a
                // random sign for y. The rest use the second formula, with x between -40 * scale
                // and 0.
                if (this.mRandom.nextFloat() > 0.7f) {
                    offsetX = this.mRandom.nextFloat() * spread;
                    offsetY = (float)Math.sqrt(spread * spread - offsetX * offsetX) * this.mRandom.nextFloat();
                    if (this.mRandom.nextBoolean()) {
                        offsetY *= -1.0f;
                    }
                }
                else {
                    offsetX = -this.mRandom.nextFloat() * 40.0f * scale;
                    offsetY = spread - offsetX * offsetX * 0.01852f - (2.0f * spread - 0.013355f * offsetX * offsetX) * this.mRandom.nextFloat();
                }
                final float[] pts = this.pts;
                final int index = dot * 2;
                // Offsets are scaled by stepRadius / spread, so an offset of length spread lands
                // stepRadius from the centre.
                pts[index] = offsetX * stepRadius / spread + centerX;
                pts[index + 1] = offsetY * stepRadius / spread + centerY;
            }
            // Only the first count values are drawn, so a larger buffer left from earlier adds no
            // stale dots.
            canvas.drawPoints(this.pts, 0, count, this.mPaint);
        }
    }

    @Override
    public boolean drawStroke(final Canvas canvas, final int action, final int pointIndex, final long time, final float x, final float y, final float pressure) {
        final float size = this.getBrushSize();
        // Distance over elapsed seconds, times 100000, square-rooted. The width derived from it
        // falls from size towards 0 as speed grows.
        final float speed = (float)Math.sqrt(this.distance(x, y, this.preX, this.preY) / ((time - this.preZ) / 1000.0f) * 100000.0f);
        final float width = (float)Math.pow(0.01f + 1.0, -1.0f * speed * speed) * size;
        float target;
        if (this.getBaseSize() > 15.0f) {
            target = (width + this.preR * 1.8f) / 2.8f;
        }
        else {
            target = (width + this.preR * 1.5f) / 2.5f;
        }
        // Blended with the last radius (weight 1.8 or 1.5 by base size) and clamped to [0.2 *
        // size, size]. Size 20, a still pen and last radius 20 keep 20.
        final float minWidth = size * 0.2f;
        float newR;
        if (target < minWidth) {
            newR = minWidth;
        }
        else if (target > size) {
            newR = size;
        }
        else {
            newR = target;
        }
        // The first point of a stroke only records state.
        final boolean drawn = pointIndex > 0;
        if (drawn) {
            this.drawSegment(canvas, x, this.preX, y, this.preY, newR, this.preR);
        }
        this.preX = x;
        this.preY = y;
        this.preR = newR;
        this.preZ = time;
        return drawn;
    }

    @Override
    public void setColor(final int color) {
        super.setColor(color);
        this.mPaint.setColor(color);
    }

    @Override
    public void setBrushSize(final float size, final float scale) {
        super.setBrushSize(size, scale);
        // Dot diameter is 6 times the scale; a scale of zero or less leaves the current width.
        if (scale > 0.0f) {
            this.mPaint.setStrokeWidth(scale * 6.0f);
        }
    }
}
