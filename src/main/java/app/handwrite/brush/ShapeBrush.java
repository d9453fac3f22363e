/*
 * Draws a filled stroke by stamping an asymmetric twelve-point outline along a curve through the
 * touch points. drawStroke turns the distance between points into a width, limits its change and
 * maps it to a radius that falls only gently as speed rises. From the third point on, drawSegment
 * stamps the outline along a quadratic curve between the midpoints of the last three points,
 * scaling it by a radius that moves from the previous value to the new one. The last two points,
 * width and radius persist in fields.
 */
package app.handwrite.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.prinerex.common.handwrite.views.brush.HandWriteBrush;

public class ShapeBrush extends HandWriteBrush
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

    public ShapeBrush(final int type) {
        super(type);
        // Vertices span -44 to 37 across and -17 to 24 down, about twice as wide as tall, so the
        // stamp is not symmetric. drawSegment divides them by 30 and scales them by the radius.
        this.POINTS_X = new float[] { -38.0f, -44.0f, -38.0f, -8.0f, 20.0f, 33.0f, 37.0f, 36.0f, 34.0f, 26.0f, -18.0f, -38.0f };
        this.POINTS_Y = new float[] { -17.0f, -11.0f, -3.0f, 11.0f, 24.0f, 23.0f, 14.0f, 4.0f, -2.0f, -8.0f, -17.0f, -17.0f };
        (this.mPaint = new Paint()).setAntiAlias(true);
        this.mPaint.setFilterBitmap(true);
        this.mPaint.setColor(Color.BLACK);
        this.mPaint.setStyle(Paint.Style.FILL);
        // Rounds the outline corners by 10 px.
        this.mPaint.setPathEffect(new CornerPathEffect(10.0f));
        this.mPath = new Path();
    }

    // Stamps the brush shape along a quadratic curve between the midpoints of the last three points.
    public final void drawSegment(final Canvas canvas, final float x, final float mPreX, final float mPre2X, final float y, final float mPreY, final float mPre2Y, final float endRadius, final float startRadius) {
        final float midX = (x + mPreX) * 0.5f;
        final float midY = (y + mPreY) * 0.5f;
        final float prevMidX = (mPreX + mPre2X) * 0.5f;
        final float prevMidY = (mPreY + mPre2Y) * 0.5f;
        // Half the Manhattan distance, doubled when the end radius is under 40, with a floor of 50
        // stamps per segment.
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
        // The curve needs two earlier points. The parameters mPreX/mPreY are the new point, while
        // the fields of that name hold the previous one.
        final boolean drawn = pointIndex > 1;
        float width;
        float radius;
        if (drawn) {
            // Distance in view units is clamped to [40, 130], then the resulting width is held
            // within 100 of the last width.
            float speed = this.distance(this.mPreX, this.mPreY, mPreX, mPreY) / this.getScale();
            if (speed > 130.0f) {
                speed = 130.0f;
            }
            else if (speed < 40.0f) {
                speed = 40.0f;
            }
            final float mWidth = this.mWidth;
            if (speed - mWidth > 100.0f) {
                width = mWidth + 100.0f;
            }
            else if (mWidth - speed > 100.0f) {
                width = mWidth - 100.0f;
            }
            else {
                width = speed;
            }
            // The constant 320 keeps the radius near the size. Last width 20 and width 40 give 400
            // / 366.67 ≈ 1.09 * size; 130 and 130 give 400 / 493.33 ≈ 0.81 * size.
            radius = size * 400.0f / (mWidth / 3.0f + 320.0f + width);
            this.drawSegment(canvas, mPreX, this.mPreX, this.mPre2X, mPreY, this.mPreY, this.mPre2Y, radius, this.mPreR);
        }
        else {
            // Before drawing starts, the width is stored as 20, below the floor of 40 used while
            // drawing.
            width = 20.0f;
            radius = size * 400.0f / (this.mWidth / 3.0f + 320.0f + 20.0f);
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
