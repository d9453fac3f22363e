/*
 * Draws a textured stroke by stamping small bitmaps along the pen path. drawStroke turns pen speed
 * into a smoothed stamp radius. From the second point of a stroke on, it hands the previous point,
 * the new point and both radii to drawSegment. drawSegment stamps one of three asset textures,
 * picked at random and jittered, in squares that grow or shrink from the old radius to the new
 * one. The previous point, time and radius live in fields between calls, so points must arrive in
 * stroke order; setColor replaces the textures with tinted copies.
 */
package app.handwrite.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

import java.io.InputStream;

import com.prinerex.common.handwrite.views.brush.HandWriteBrush;

public class BitmapBrush extends HandWriteBrush
{
    /**
     * Three textures loaded from assets. An entry is null when loading failed, and both drawing
     * and tinting skip null entries.
     */
    public final Bitmap[] mBitmap;
    public final RectF mRectF;
    public float lastPointX;
    public float lastPointY;
    /**
     * Radius from the previous call. It starts the next segment and is the heavier weight in the
     * smoothing.
     */
    public float lastR;
    public long lastTime;
    /**
     * Previous touch point, where the next segment starts.
     */
    public float preX;
    public float preY;

    public BitmapBrush(final int type, final Context context) {
        super(type);
        this.mBitmap = new Bitmap[3];
        this.mRectF = new RectF();
        this.mBitmap[0] = this.loadBitmap(context, "bx_lh_0.png");
        this.mBitmap[1] = this.loadBitmap(context, "bx_lh_1.png");
        this.mBitmap[2] = this.loadBitmap(context, "bx_lh_2.png");
    }

    // Stamps randomly chosen and jittered texture bitmaps between the previous and the current point.
    public final void drawSegment(final Canvas canvas, final float x, final float x1, final float x2, final float x3, final float y, final float y1, final float y2, final float y3, final float radius, final float preRadius) {
        final float size = this.getBrushSize();
        final float startX = (x1 + x1) / 2.0f;
        final float startY = (y1 + y1) / 2.0f;
        final float endX = (x + x) / 2.0f;
        final float endY = (y + y) / 2.0f;
        final float half = this.distance(endX, endY, startX, startY) * 0.5f;
        final float prevX = (x2 + x3) / 2.0f;
        final float prevY = (y2 + y3) / 2.0f;
        final float ratio = half / (this.distance(startX, startY, prevX, prevY) + this.distance(endX, endY, startX, startY));
        final float controlX = (endX - prevX) * ratio + startX;
        final float controlY = ratio * (endY - prevY) + startY;
        final int length = Math.round(this.distance((x + x1) / 2.0f, (y + y1) / 2.0f, (x2 + x1) / 2.0f, (y2 + y1) / 2.0f)) / 2;
        // One stamp per 4 px of Manhattan distance, at least 2: moving 20 px across and 12 px down
        // gives 32 / 4 = 8 stamps.
        int steps = (int)(Math.abs(x - x1) + Math.abs(y - y1)) / 4;
        if (steps <= 2) {
            steps = 2;
        }
        final Bitmap[] mBitmap = this.mBitmap;
        for (int i = 0; i < steps; ++i) {
            // t runs from 0 up to (steps - 1) / steps, so the end point itself is left for the
            // next segment's first stamp.
            final float t = (float)i / steps;
            final float u = 1.0f - t;
            // The weight is always zero, so the control point drops out and stamp centres lie on
            // the straight line from start to end.
            final float controlWeight = 0.0f * u * t;
            final float jitter = size / 28.0f;
            // Each centre shifts by randomOffset() times size / 28 on each axis, so between -2 and
            // +1 jitter units.
            final float centerX = u * startX + controlWeight * controlX + t * endX + this.randomOffset() * jitter;
            final float centerY = u * startY + controlWeight * controlY + t * endY + jitter * this.randomOffset();
            // Half the square's side: 1.5 times a radius that moves from preRadius at t = 0
            // towards radius.
            final float half2 = (preRadius - (preRadius - radius) * t) * 1.5f;
            this.mRectF.set(centerX - half2, centerY - half2, centerX + half2, centerY + half2);
            // An offset of -2 picks texture 2 and -1 picks texture 1. Both 0 and 1 pick texture 0,
            // so texture 0 is used about half the time.
            final int offset = this.randomOffset();
            Bitmap bitmap;
            if (offset == -2) {
                bitmap = mBitmap[2];
            }
            else if (offset == -1) {
                bitmap = mBitmap[1];
            }
            else if (offset == 0) {
                bitmap = mBitmap[0];
            }
            else {
                bitmap = mBitmap[0];
            }
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, this.mRectF, null);
            }
        }
    }

    // Returns a random value from -2 to 1.
    public final int randomOffset() {
        // Math.random() * 4 lies in [0, 4); truncation gives 0 to 3 with equal chance before 2 is
        // subtracted.
        return (int)(Math.random() * 4.0) - 2;
    }

    public final Bitmap loadBitmap(final Context context, final String name) {
        // try-with-resources closes the asset stream. Any failure, such as a missing asset, is
        // printed and yields null.
        try (InputStream stream = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(stream);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean drawStroke(final Canvas canvas, final int action, final int pointIndex, final long time, final float preX, final float preY, final float pressure) {
        final float maxWidth = this.getBrushSize() * 1.5f;
        // Distance over elapsed seconds, times 100000, square-rooted. The parameters preX/preY are
        // the new point, while the fields this.preX/this.preY hold the previous one.
        final float speed = (float)Math.sqrt(this.distance(preX, preY, this.preX, this.preY) / ((time - this.lastTime) / 1000.0f) * 100000.0f);
        // 1.01 raised to -speed² shrinks quickly as speed grows, so a still pen gives maxWidth + 5
        // and a fast one tends towards 5.
        final float width = (float)Math.pow(0.01f + 1.0, -1.0f * speed * speed) * maxWidth + 5.0f;
        float target;
        // Blends the new width with the last radius, giving the old radius weight 1.8 for base
        // sizes above 15 and 1.5 otherwise.
        if (this.getBaseSize() > 15.0f) {
            target = (width + this.lastR * 1.8f) / 2.8f;
        }
        else {
            target = (width + this.lastR * 1.5f) / 2.5f;
        }
        // Clamps to [0.2 * maxWidth, maxWidth]. With brush size 20, maxWidth is 30 and a still pen
        // gives width 35; with lastR 30 and base above 15, the target (35 + 54) / 2.8 ≈ 31.8 is
        // cut to 30.
        final float minWidth = maxWidth * 0.2f;
        float newR;
        if (target < minWidth) {
            newR = minWidth;
        }
        else if (target > maxWidth) {
            newR = maxWidth;
        }
        else {
            newR = target;
        }
        // The first point of a stroke (index 0) only records position, time and radius; later
        // points draw from the stored point to the new one.
        final boolean drawn = pointIndex > 0;
        if (drawn) {
            final float lastX = this.preX;
            final float lastY = this.preY;
            this.drawSegment(canvas, preX, lastX, lastX, lastX, preY, lastY, lastY, lastY, newR, this.lastR);
        }
        // State is updated only after drawing, because drawSegment takes the old point and old
        // radius as its start.
        this.lastTime = time;
        this.lastPointX = this.preX;
        this.preX = preX;
        this.lastPointY = this.preY;
        this.preY = preY;
        this.lastR = newR;
        return drawn;
    }

    @Override
    public void setColor(final int color) {
        // Each texture is redrawn through an SRC_IN colour filter, which keeps its alpha shape and
        // replaces its colour. The tinted copy then replaces the array entry.
        super.setColor(color);
        final Paint paint = new Paint();
        for (int index = 0; index < this.mBitmap.length; ++index) {
            final Bitmap bitmap = this.mBitmap[index];
            if (bitmap != null) {
                final Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                final Canvas canvas = new Canvas(tinted);
                paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
                this.mBitmap[index] = tinted;
            }
        }
    }
}
