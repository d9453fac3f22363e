/*
 * Draws a bristle stroke as 13 thin hairs, each offset from the pen path and given its own extra
 * width. drawStroke turns the distance between touch points into a width, limits how fast it
 * changes, and derives a radius that shrinks as the pen moves faster. From the third point of a
 * stroke on, drawSegment traces a quadratic curve through the midpoints of the last three points
 * and draws every hair along it. Hair offsets and widths are chosen anew at each stroke start; the
 * last two points, width and radius persist in fields.
 */
package app.handwrite.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.prinerex.common.handwrite.views.brush.HandWriteBrush;

import java.util.LinkedList;
import java.util.Random;

public class BristleBrush extends HandWriteBrush
{
    /**
     * Source tables of 22 candidate offsets per axis; shuffleOffsets takes 13 of them for X and
     * for Y.
     */
    public final float[] POINTS_X;
    public final float[] POINTS_Y;
    /**
     * Per-hair offsets from the path (X, Y) and extra stroke widths (mHair), one entry per hair.
     * drawSegment draws X.length hairs.
     */
    public final float[] X;
    public final float[] Y;
    public final float[] mHair;
    public final LinkedList<Float> mList;
    public final Paint mPaint;
    public final Path mPath;
    public float mPre2X;
    public float mPre2Y;
    public float mPreR;
    public float mPreX;
    public float mPreY;
    /**
     * Fixed seed, so each new brush draws the same sequence of offset choices.
     */
    public final Random mRandom;
    public float mWidth;

    public BristleBrush(final int type) {
        super(type);
        this.POINTS_X = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 10.0f, 10.0f, -5.0f, -5.0f, -5.0f, -5.0f, -5.0f, -5.0f, -10.0f, -10.0f };
        this.POINTS_Y = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 5.0f, 10.0f, 10.0f, -5.0f, -5.0f, -5.0f, -5.0f, -5.0f, -5.0f, -10.0f, -10.0f };
        this.X = new float[13];
        this.Y = new float[13];
        this.mHair = new float[13];
        this.mList = new LinkedList<Float>();
        this.mPath = new Path();
        this.mRandom = new Random(10L);
        (this.mPaint = new Paint()).setColor(Color.BLACK);
        this.mPaint.setStrokeJoin(Paint.Join.ROUND);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(10.0f);
    }

    // Fills the hair offsets with randomly picked, scaled values of the source table.
    public final void shuffleOffsets(final float[] offsets, final float[] source) {
        // With brush size 28, factor is 1.3, so table values ±5 and ±10 become ±6.5 and ±13.
        final float factor = this.getBrushSize() / 28.0f * 1.3f;
        this.mList.clear();
        for (final float value : source) {
            this.mList.add(value);
        }
        // Removes random entries until offsets.length values have been taken, so each source entry
        // is used at most once. The source must hold at least as many values as offsets, or
        // nextInt(0) throws.
        for (int size = this.mList.size(), index = 0; this.mList.size() > size - offsets.length; ++index) {
            offsets[index] = this.mList.remove(this.mRandom.nextInt(this.mList.size())) * factor;
        }
        // The first and last hair are then pinned to -10 and +10 scaled units, the widest table
        // offsets.
        offsets[0] = -10.0f * factor;
        offsets[12] = factor * 10.0f;
    }

    // Draws each hair as short lines along a quadratic curve between the midpoints of the last three points.
    public final void drawSegment(final Canvas canvas, final float x, final float mPreX, final float mPre2X, final float y, final float mPreY, final float mPre2Y, final float endRadius, final float startRadius) {
        final float size = this.getBrushSize();
        final float midX = (x + mPreX) * 0.5f;
        final float midY = (y + mPreY) * 0.5f;
        final float prevMidX = (mPreX + mPre2X) * 0.5f;
        final float prevMidY = (mPreY + mPre2Y) * 0.5f;
        // Equals the radius drawStroke gives when both the last and the current width are 20.
        final float maxWidth = size * 1.115f;
        for (int hair = 0; hair < this.X.length; ++hair) {
            final float extraWidth = this.mHair[hair];
            int i = 0;
            while (i < 10) {
                // Each hair is cut into 10 short lines. t0 and t1 are the ends of one line, and a,
                // b, c are the quadratic Bézier weights for start midpoint, control point and end
                // midpoint.
                final float t0 = i / 10.0f;
                final float u0 = 1.0f - t0;
                final float a0 = u0 * u0;
                final float b0 = u0 * 2.0f * t0;
                final float c0 = t0 * t0;
                final float width = startRadius - (startRadius - endRadius) * t0;
                ++i;
                final float t1 = i / 10.0f;
                final float u1 = 1.0f - t1;
                final float a1 = u1 * u1;
                final float b1 = u1 * 2.0f * t1;
                final float c1 = t1 * t1;
                // Scales the hair offset by 1 when width equals maxWidth and towards 0.5 as it
                // thins, so hairs draw closer together on fast strokes.
                final float spread = (width * 0.5f + maxWidth * 0.5f) / maxWidth;
                this.mPath.reset();
                this.mPath.moveTo(a0 * prevMidX + b0 * mPreX + c0 * midX + this.X[hair] * spread, a0 * prevMidY + b0 * mPreY + c0 * midY + this.Y[hair] * spread);
                this.mPath.lineTo(a1 * prevMidX + b1 * mPreX + c1 * midX + this.X[hair] * spread, a1 * prevMidY + b1 * mPreY + c1 * midY + spread * this.Y[hair]);
                // Hair width is the interpolated radius plus that hair's random extra.
                this.mPaint.setStrokeWidth(width + extraWidth);
                this.mPath.close();
                canvas.drawPath(this.mPath, this.mPaint);
            }
        }
    }

    @Override
    public boolean drawStroke(final Canvas canvas, final int action, final int pointIndex, final long time, final float mPreX, final float mPreY, final float pressure) {
        final float size = this.getBrushSize();
        // The curve needs two earlier points, so indices 0 and 1 only record state. The parameters
        // mPreX/mPreY are the new point, while the fields of that name hold the previous one.
        final boolean drawn = pointIndex > 1;
        float width = 20.0f;
        float radius;
        if (drawn) {
            // Distance in view units, capped at 130; below 20 the default of 20 stays.
            final float speed = this.distance(this.mPreX, this.mPreY, mPreX, mPreY) / this.getScale();
            if (speed > 130.0f) {
                width = 130.0f;
            }
            else if (!(speed < 20.0f)) {
                width = speed;
            }
            final float mWidth = this.mWidth;
            // Keeps the new width within 100 of the last one.
            if (width - mWidth > 100.0f) {
                width = mWidth + 100.0f;
            }
            else if (mWidth - width > 100.0f) {
                width = mWidth - 100.0f;
            }
            // Last width 20 and width 20 give 200 / 106.67 - 0.76 ≈ 1.115 times size. Last width
            // 130 and width 130 give 200 / 253.33 - 0.76 ≈ 0.029 times size, so fast strokes draw
            // very thin.
            radius = size * (200.0f / (mWidth / 3.0f + 80.0f + width) - 0.76f);
            this.drawSegment(canvas, mPreX, this.mPreX, this.mPre2X, mPreY, this.mPreY, this.mPre2Y, radius, this.mPreR);
        }
        else {
            // A new stroke reshuffles hair positions and gives each hair an extra width between 0
            // and 0.1 times the brush size.
            if (pointIndex == 0) {
                this.shuffleOffsets(this.X, this.POINTS_X);
                this.shuffleOffsets(this.Y, this.POINTS_Y);
                for (int i = 0; i < this.X.length; ++i) {
                    final double amplitude = 0.1f * size;
                    this.mHair[i] = (float)(amplitude * Math.random());
                }
            }
            radius = size * (200.0f / (this.mWidth / 3.0f + 80.0f + 20.0f) - 0.76f);
        }
        this.mWidth = width;
        // Shifts the point history: the old previous point becomes the one before it.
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
