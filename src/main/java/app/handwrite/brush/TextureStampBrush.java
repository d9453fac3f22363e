/*
 * Draws a stroke by stretching an image asset into squares placed along a quadratic curve between
 * midpoints of the last points, with square size falling as the pointer speeds up. Three images
 * are loaded from the app assets at construction, and setColor swaps them for tinted copies. The
 * cur, prev and older fields keep the last three positions, width the smoothed speed and lastSize
 * the previous size. drawStroke shifts them after every call.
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

import com.prinerex.common.handwrite.views.brush.HandWriteBrush;

import java.io.InputStream;

/**
 * 纹理章效果笔刷
 * 实现像用章子进行盖章的方式设置笔迹
 */
public class TextureStampBrush extends HandWriteBrush {

    public float curX;
    public float curY;
    public float prevX;
    public float prevY;
    public float olderX;
    public float olderY;
    public float width;
    public float lastSize;
    public final Bitmap[] bitmaps;
    public final RectF rect;

    public TextureStampBrush(int brushType, Context context) {
        super(brushType);
        bitmaps = new Bitmap[3];
        bitmaps[0] = loadBitmap(context, "bx_yh_0.png");
        bitmaps[1] = loadBitmap(context, "bx_yh_1.png");
        bitmaps[2] = loadBitmap(context, "bx_yh_2.png");
        rect = new RectF();
    }

    @Override
    public boolean drawStroke(Canvas canvas, int action, int index, long time, float x, float y, float pressure) {
        float size = getBrushSize();
        float newWidth = 40;
        float newSize;
        boolean hasLast = index > 1;
        if (!hasLast) {
            // Seeding every history point with the first point keeps the first curve from reaching
            // back to stale positions or the origin.
            if (index == 0) {
                curX = x;
                prevX = x;
                olderX = x;

                curY = y;
                prevY = y;
                olderY = y;
            }
            // With size 20 and width and newWidth both 40, the factor is 300 / 173.33 - 0.8, about
            // 0.93, giving 18.6. With both at 130 it drops to about 0.22, giving about 4.5.
            newSize = size * (300 / (width / 3 + 40 * 3 + newWidth) - 0.8f);
        } else {
            // Speed is the scaled distance from the last point, clamped to 40..130, and width then
            // moves toward it by at most 100.
            float speed = distance(curX, curY, x, y) / getScale();
            if (speed > 130) {
                speed = 130;
            } else if (speed < 40) {
                speed = 40;
            }

            if (speed - width > 100) {
                newWidth = width + 100;
            } else if (width - speed > 100) {
                newWidth = width - 100;
            } else {
                newWidth = speed;
            }
            newSize = size * (300 / (width / 3 + 40 * 3 + newWidth) - 0.8f);
            // This runs only from the third point on, so older, prev and cur all hold real
            // positions.
            drawBezierBitmaps(canvas, x, curX, prevX, olderX, y, curY, prevY, olderY, newSize, lastSize);
        }
        width = newWidth;
        olderX = prevX;
        prevX = curX;
        curX = x;

        olderY = prevY;
        prevY = curY;
        curY = y;

        lastSize = newSize;
        return hasLast;
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        Paint paint = new Paint();
        for (int i = 0; i < bitmaps.length; i++) {
            Bitmap target = bitmaps[i];
            if (target != null) {
                // The copy keeps the size and config. SRC_IN keeps each pixel's alpha and replaces
                // its color. Since the copy replaces the source, a later call retints the previous
                // tint, which still carries the original alpha. Entries that failed to load stay
                // null and are skipped.
                Bitmap bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), target.getConfig());
                Canvas canvas = new Canvas(bitmap);
                paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(target, 0, 0, paint);
                bitmaps[i] = bitmap;
            }
        }
    }

    public final void drawBezierBitmaps(Canvas canvas, float x0, float x1, float x2, float x3, float y0, float y1, float y2, float y3, float size0, float size1) {
        final float brushSize = getBrushSize();
        float pa1 = (x1 + x2) / 2;
        float pa2 = (y1 + y2) / 2;
        float da = distance((x0 + x1) / 2, (y0 + y1) / 2, pa1, pa2) / 2;
        float db = distance(pa1, pa2, (x2 + x3) / 2, (y2 + y3) / 2) + distance((x0 + x1) / 2, (y0 + y1) / 2, pa1, pa2);
        float q = da / db;
        // Control point pb sits off pa in the direction from the oldest midpoint to the newest. It
        // is scaled by q, which is half the newest segment over the sum of the two segments.
        float pb1 = pa1 + ((x0 + x1) / 2 - (x2 + x3) / 2) * q;
        float pb2 = pa2 + ((y0 + y1) / 2 - (y2 + y3) / 2) * q;
        // Places one image per 2 pixels of chord length, rounded and then integer-divided, so a
        // rounded length of 0 or 1 draws nothing.
        int times = Math.round(distance((x0 + x1) / 2, (y0 + y1) / 2, pa1, pa2)) / 2;
        for (int i = 0; i < times; i++) {
            float p = (float) i / times;
            float p_ = 1 - p;
            float x = p_ * p_ * pa1 + p_ * 2 * p * pb1 + p * p * ((x0 + x1) / 2) + randomOffset() * (brushSize / 28);
            float y = p_ * p_ * pa2 + p_ * 2 * p * pb2 + p * p * ((y0 + y1) / 2) + randomOffset() * (brushSize / 28);
            float h = size1 - (size1 - size0) * p;
            // This is half the side of the square the bitmap is stretched into.
            h = h * 1.5f;
            rect.set(x - h, y - h, x + h, y + h);
            Bitmap bitmap;
            // The image is chosen by size0 relative to the brush size: a ratio of 0.9 or less
            // draws bitmaps[2], anything above draws bitmaps[0].
            if (size0 / brushSize <= 0.9f) {
                bitmap = bitmaps[2];
            } else {
                bitmap = bitmaps[0];
            }
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, rect, null);
            }
        }
    }

    public final int randomOffset() {
        // Math.random() * 4 lies in [0, 4), so the cast gives 0 to 3 and the result is -2, -1, 0
        // or 1, later scaled by brushSize / 28.
        return (int) (Math.random() * 4) - 2;
    }

    public final Bitmap loadBitmap(Context context, String fileName) {
        Bitmap temp = null;
        // Try-with-resources closes the stream. A missing asset or a failed decode leaves null,
        // which setColor and drawBezierBitmaps both skip.
        try (InputStream stream = context.getAssets().open(fileName)) {
            temp = BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }


}
