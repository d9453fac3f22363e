/*
 * Draws a filled stroke by stamping a rounded twelve-point polygon many times along a curve
 * through the touch points. drawStroke derives a width from the distance moved, limits its change
 * and turns it into a radius that falls as the pen speeds up. From the third point on, drawSegment
 * stamps along a quadratic curve between midpoints of the last three points, with the radius
 * moving from the previous value to the new one. The last two points, width and radius persist in
 * fields.
 */
package app.handwrite.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.prinerex.common.handwrite.views.brush.HandWriteBrush;

public class RoundBrush extends HandWriteBrush
{
    public final float[] POINTS_X;
    public final float[] POINTS_Y;
    public final Paint mPaint;
    public final Path mPath;
    public float mPre2X;
    public float mPre2Y;
    public float mPreR;
    public float mPreX;
    public float mPreY;
    public float mWidth;

    public RoundBrush(final int type) {
        super(type);
        // Vertices of a near-circle of radius about 35 around the origin. drawSegment divides them
        // by 30, so the stamp reaches about 1.17 times the radius.
        this.POINTS_X = new float[] { 35.0f, 29.0f, 15.0f, -5.0f, -23.0f, -34.0f, -34.0f, -23.0f, -5.0f, 15.0f, 29.0f, 35.0f };
        this.POINTS_Y = new float[] { 0.0f, 19.0f, 32.0f, 35.0f, 26.0f, 10.0f, -10.0f, -26.0f, -35.0f, -32.0f, -19.0f, 0.0f };
        (this.mPaint = new Paint()).setAntiAlias(true);
        this.mPaint.setFilterBitmap(true);
        this.mPaint.setColor(Color.BLACK);
        this.mPaint.setStyle(Paint.Style.FILL);
        // Rounds the polygon corners by 10 px.
        this.mPaint.setPathEffect(new CornerPathEffect(10.0f));
        this.mPath = new Path();
    }

    // Stamps the round shape along a quadratic curve between the midpoints of the last three points.
    public final void drawSegment(final Canvas canvas, final float x, final float mPreX, final float mPre2X, final float y, final float mPreY, final float mPre2Y, final float endRadius, final float startRadius) {
        final float midX = (x + mPreX) * 0.5f;
        final float midY = (y + mPreY) * 0.5f;
        final float prevMidX = (mPreX + mPre2X) * 0.5f;
        final float prevMidY = (mPreY + mPre2Y) * 0.5f;
        // Half the Manhattan distance, doubled for end radii below 40, with a floor of 50 stamps.
        // Moving 30 across and 10 down with end radius 25 gives 20, then 40, then 50.
        int count = (int)(Math.abs(x - mPreX) + Math.abs(y - mPreY)) / 2;
        if (endRadius < 40.0f) {
            count *= 2;
        }
        int steps = count;
        if (count < 50) {
            steps = 50;
        }
        for (int step = 0; step < steps; ++step) {
            // t stops at (steps - 1) / steps; the next segment begins at this segment's end
            // midpoint.
            final float t = step / (float)steps;
            final float u = 1.0f - t;
            final float uu = u * u;
            final float centerX = uu * prevMidX + u * 2.0f * t * mPreX + t * t * midX;
            final float centerY = uu * prevMidY + u * 2.0f * t * mPreY + t * t * midY;
            // Radius moves from the previous point's radius at t = 0 towards the new one.
            final float radius = startRadius - (startRadius - endRadius) * t;
            this.mPath.reset();
            this.mPath.moveTo(this.POINTS_X[0] / 30.0f * radius + centerX, this.POINTS_Y[0] / 30.0f * radius + centerY);
            for (int index = 1; index < this.POINTS_X.length; ++index) {
                this.mPath.lineTo(this.POINTS_X[index] / 30.0f * radius + centerX, this.POINTS_Y[index] / 30.0f * radius + centerY);
            }
            this.mPath.close();
            canvas.drawPath(this.mPath, this.mPaint);
        }
    }

    @Override
    public boolean drawStroke(final Canvas canvas, final int action, final int pointIndex, final long time, final float mPreX, final float mPreY, final float pressure) {
        final float size = this.getBrushSize();
        // Indices 0 and 1 only record state. The parameters mPreX/mPreY are the new point, while
        // the fields of that name hold the previous one.
        final boolean drawn = pointIndex > 1;
        float width = 40.0f;
        float radius;
        if (drawn) {
            // Distance in view units, capped at 130 and left at the default 40 below 40, then held
            // within 100 of the last width.
            final float speed = this.distance(this.mPreX, this.mPreY, mPreX, mPreY) / this.getScale();
            if (speed > 130.0f) {
                width = 130.0f;
            }
            else if (!(speed < 40.0f)) {
                width = speed;
            }
            final float mWidth = this.mWidth;
            if (width - mWidth > 100.0f) {
                width = mWidth + 100.0f;
            }
            else if (mWidth - width > 100.0f) {
                width = mWidth - 100.0f;
            }
            // Last width 40 and width 40 give size * 200 / 173.33 ≈ 1.15 * size; 130 and 130 give
            // 200 / 293.33 ≈ 0.68 * size.
            radius = size * 200.0f / (mWidth / 3.0f + 120.0f + width);
            this.drawSegment(canvas, mPreX, this.mPreX, this.mPre2X, mPreY, this.mPreY, this.mPre2Y, radius, this.mPreR);
        }
        else {
            // Before drawing starts, the stored width stays 40.
            radius = size * 200.0f / (this.mWidth / 3.0f + 120.0f + 40.0f);
        }
        this.mWidth = width;
        this.mPre2X = this.mPreX;
        this.mPreX = mPreX;
        this.mPre2Y = this.mPreY;
        this.mPreY = mPreY;
        this.mPreR = radius;
        return drawn;
    }

    @Override
    public void setColor(final int color) {
        super.setColor(color);
        this.mPaint.setColor(color);
    }
}
